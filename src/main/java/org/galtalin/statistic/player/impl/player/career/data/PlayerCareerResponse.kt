/*
 * Mirrors the nested career response. Data holds the career items, the overall titles and tags,
 * and a count; each item's section carries labels, blocks of rows, and medals. Every field is
 * nullable, so mapping code must supply defaults, as AwardMapper does.
 */
package org.galtalin.statistic.player.impl.player.career.data

class PlayerCareerResponse(val data: Data) {
    class Data(val career: Career?, val titles: List<Title>?, val tags: List<Tag>?, val count: Int?)

    class Career(val items: List<Item>?)

    class Item(val title: String?, val section: Section?)

    /**
     * Medals appear twice: here and inside each group's content, both times as a list of lists.
     */
    class Section(val labels: List<String>?, val blocks: List<Block>?, val medals: List<List<Medal>>?, val groups: List<Group>?)

    class Block(val id: Long?, val items: List<Row>?)

    class Row(val id: Long?, val title: String?, val iconType: Long?, val subtitle: String?)

    class Medal(val championshipId: Long?, val awards: List<Award>?)

    class Award(val title: String?, val count: Int?)

    class Group(val content: Content?)

    class Content(val medals: List<List<Medal>>?)

    class Title(val title: String?, val count: Int?)

    class Tag(val id: String?, val title: String?)
}
