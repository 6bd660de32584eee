package com.syronor.qsg.util

/**
 * This class declares no members or constructor parameters.
 */
class SystemSettingUtils
