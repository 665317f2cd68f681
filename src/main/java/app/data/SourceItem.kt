// A debug record whose screenshot (source.jpg) is kept in its own folder, named by its id: the AI debug log's records.
package app.data

interface SourceItem {
    /**
     * The id also names the record's folder, so it has to be usable as a file name.
     */
    val id: String
}
