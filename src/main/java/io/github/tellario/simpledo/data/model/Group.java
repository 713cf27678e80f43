package io.github.tellario.simpledo.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A named group of calendars, stored in the table "GROUP".
 * <p>
 * The ids -1 and -2 are never stored: the pages use them for the "no group" / "all groups" and
 * "new group" entries of their group lists. The constructors, getters and setters are written in
 * the form greenDAO 3.2.2 generates for this entity.
 */
@Entity
public class Group {

    @Id(autoincrement = true)
    private Long id;

    private String name;

    private int color;

    @Generated
    public Group(Long id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    @Generated
    public Group() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
