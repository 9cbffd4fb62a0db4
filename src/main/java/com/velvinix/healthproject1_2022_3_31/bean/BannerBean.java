package com.velvinix.healthproject1_2022_3_31.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * A banner page: its image, the page it opens and its caption.
 */
@Entity
public class BannerBean {
    @Id
    private Long id;
    private String img;
    private String url;
    private String title;
    @Generated(hash = 704077830)
    public BannerBean(Long id, String img, String url, String title) {
        this.id = id;
        this.img = img;
        this.url = url;
        this.title = title;
    }
    @Generated(hash = 2832759)
    public BannerBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getImg() {
        return this.img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
