/*
 * A mutable holder for the content of one share, filled through setters. Fields that are never set
 * stay null, or 0 for shareType and from. Only the title and url have getters, and those are the
 * two values CustomShareHelper reads back into its send intent.
 */
package cn.sharesdk.customshare;

/**
 * What is shared: title, texts, image, url, and the share type (4: a web page).
 */
public class ShareParams {

    private String title;
    private String subTitle;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private int shareType;
    private int from;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
