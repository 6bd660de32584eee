package com.syronor.qsg.util.timeNlp.nlp

/**
 * Turns the Chinese numerals in a time or date phrase into Arabic digits, e.g. "十二点三十分" into
 * "12点30分", so that String2TimeUnit can parse it with patterns like "HH点mm分" or "MM月dd日".
 * The phrases it gets hold numbers below 100 only.
 */
object StringPreHandlingModule {
    private const val DIGITS = "零一二三四五六七八九"

    fun numberTranslator(target: String): String {
        return Regex("[零一二三四五六七八九两十]+").replace(target) { toNumber(it.value).toString() }
    }

    private fun toNumber(numerals: String): Int {
        val tenIndex = numerals.indexOf('十')
        if (tenIndex < 0) {
            return numerals.fold(0) { acc, c -> acc * 10 + digit(c) }
        }
        val tens = if (tenIndex == 0) 1 else digit(numerals[tenIndex - 1])
        val ones = if (tenIndex == numerals.length - 1) 0 else digit(numerals[tenIndex + 1])
        return tens * 10 + ones
    }

    private fun digit(c: Char): Int = if (c == '两') 2 else DIGITS.indexOf(c)
}
