// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): an entry that an
// indexed list sorts and groups by the field it names.
package me.yokeyword.indexablerv

interface IndexableEntity {
    fun getFieldIndexBy(): String
    fun setFieldIndexBy(indexField: String)
    fun setFieldPinyinIndexBy(pinyin: String)
}
