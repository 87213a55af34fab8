/*
 * Presenter for YtVideoNoticeView that adds nothing beyond what MvpPresenter provides.
 */
package net.galvivik.helper.browser.browser.notice.video

import videonotice.YtVideoNoticeView
import moxy.MvpPresenter

class YtVideoNoticePresenter :
    MvpPresenter<YtVideoNoticeView>()
