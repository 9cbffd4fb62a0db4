package com.velvinix.healthproject1_2022_3_31.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * A row of a tab's list: title, image and the page it opens.
 */
@Entity
public class HealthBean {
    @Id
    private Long id;
    private String title;
    private String img;
    private String url;
    @Generated(hash = 35654876)
    public HealthBean(Long id, String title, String img, String url) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.url = url;
    }
    @Generated(hash = 488268633)
    public HealthBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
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
}
