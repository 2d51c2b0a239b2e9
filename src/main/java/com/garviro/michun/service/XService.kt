/*
 * Declares a JCommonService subclass with no members, so all behaviour comes from JCommonService.
 */
package com.garviro.michun.service

import cn.jpush.android.service.JCommonService

class XService : JCommonService() {
}
