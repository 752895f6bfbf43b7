package cn.telveno.doctor.entity;

import java.util.List;

/**
 * One vote subject as the create screen sends it (JSON in the "subjects" field): its title and
 * the options' texts.
 */
public class TPSelectBean {

    /**
     * Only setters exist, because the bean is built and sent, never read back. The names title,
     * voteItems and itemDescription match those in TPDetailSelectInfo; renaming one breaks that
     * match.
     */
    private String title;
    private List<VoteItemsEntity> voteItems;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteItems(List<VoteItemsEntity> voteItems) {
        this.voteItems = voteItems;
    }

    public static class VoteItemsEntity {
        private String itemDescription;

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }
    }
}
