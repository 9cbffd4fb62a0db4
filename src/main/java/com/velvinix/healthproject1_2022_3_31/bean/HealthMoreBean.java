package com.velvinix.healthproject1_2022_3_31.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * A row of the "more" list, found again by its title in the searches.
 */
@Entity
public class HealthMoreBean {
    @Id
    private Long id;
    private String title;
    private String url;
    @Generated(hash = 1624555262)
    public HealthMoreBean(Long id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
    @Generated(hash = 197545100)
    public HealthMoreBean() {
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
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
