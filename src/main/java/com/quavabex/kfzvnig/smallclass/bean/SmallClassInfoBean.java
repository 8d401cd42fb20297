/*
 * Holds the details of one small class for display, including counts, a visibility flag, a
 * password and a nested ShareBean with share data. SmallClassInfoAdapter reads the date, title,
 * image, counts, ispublic and password to fill each list row. Some types differ from
 * UpdataSmallClassBean: hits and newstype are ints here, and ispublic is a String. Copying between
 * the two beans therefore needs conversions.
 */
package com.quavabex.kfzvnig.smallclass.bean;

/**
 * 小课详情实体类
 */

public class SmallClassInfoBean {

    private String id;
    private String title;
    private String image;
    private String create_date;
    private int newstype;
    private String category_id;
    private String newstags;
    private String description;
    /**
     * hits is the only count stored as an int; the adapter turns it into text before display.
     */
    private int hits;
    private String WechatId;
    /**
     * Shown as plain row text by the adapter, but only for rows whose ispublic is not "0".
     */
    private String password;
    private String StatusTag;
    /**
     * A String, not an int. The adapter treats "0" as public and every other value, including an
     * empty string, as private.
     */
    private String ispublic;
    /**
     * likenum, collectnum and commentnum are Strings, so the adapter passes them to setText
     * unchanged, with no number formatting.
     */
    private String likenum;
    private String collectnum;
    private String commentnum;
    /**
     * Stays null until setShare is called, so callers that read share fields must expect a null
     * ShareBean.
     */
    private ShareBean Share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getNewstags() {
        return newstags;
    }

    public void setNewstags(String newstags) {
        this.newstags = newstags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatusTag() {
        return StatusTag;
    }

    public void setStatusTag(String statusTag) {
        // The assignment works without this. because the parameter is named statusTag and the
        // field StatusTag, and Java names are case-sensitive; the setters for WechatId and Share
        // rely on the same difference.
        StatusTag = statusTag;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getWechatId() {
        return WechatId;
    }

    public void setWechatId(String wechatId) {
        WechatId = wechatId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIspublic() {
        return ispublic;
    }

    public void setIspublic(String ispublic) {
        this.ispublic = ispublic;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public ShareBean getShare() {
        return Share;
    }

    public void setShare(ShareBean share) {
        Share = share;
    }

    /**
     * Static, so a ShareBean can be built on its own, without an outer SmallClassInfoBean. Its
     * four fields hold the link, title, content and image used when a class is shared.
     */
    public static class ShareBean {

        private String ShareHref;
        private String ShareTitle;
        private String ShareContent;
        private String ShareImage;

        public String getShareHref() {
            return ShareHref;
        }

        public void setShareHref(String shareHref) {
            ShareHref = shareHref;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareContent() {
            return ShareContent;
        }

        public void setShareContent(String shareContent) {
            ShareContent = shareContent;
        }

        public String getShareImage() {
            return ShareImage;
        }

        public void setShareImage(String shareImage) {
            ShareImage = shareImage;
        }
    }
}
