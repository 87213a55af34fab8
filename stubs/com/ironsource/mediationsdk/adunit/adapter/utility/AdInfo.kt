// Stand-in for IronSource's ad description (see IronSource.kt).
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo(val adUnit: String = "")
