/*
 * Wraps a nick and its pinyin as an IndexableEntity, so the indexablerv list indexes by nick and
 * stores pinyin through the interface setters; the extra getters and setters touch the same two
 * fields.
 */
package com.talbenex.cloud.data.model

import me.yokeyword.indexablerv.IndexableEntity

data class CityEntity(
    private var nick: String,
    private var pinyin: String = ""
) : IndexableEntity {
    override fun getFieldIndexBy(): String {
        return nick
    }

    fun getNick(): String {
        return nick
    }

    fun getPinyin(): String {
        return pinyin
    }

    override fun setFieldIndexBy(indexField: String) {
        nick = indexField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }

    fun setNick(name: String) {
        nick = name
    }

    fun setPinyin(pinyin: String) {
        this.pinyin = pinyin
    }

}
