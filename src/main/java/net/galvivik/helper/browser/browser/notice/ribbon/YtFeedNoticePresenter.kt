/*
 * Presenter for YtFeedNoticeView that adds nothing beyond what MvpPresenter provides.
 */
package net.galvivik.helper.browser.browser.notice.ribbon

import feednotice.YtFeedNoticeView
import moxy.MvpPresenter

class YtFeedNoticePresenter :
    MvpPresenter<YtFeedNoticeView>()
