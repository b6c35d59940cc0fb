/*
 * Subclasses the JPush SDK's common service without adding or overriding anything.
 */
package com.talbenex.cloud.ui.service

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
