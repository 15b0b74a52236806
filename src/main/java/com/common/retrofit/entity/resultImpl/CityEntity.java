/*
 * Plain region bean whose equality and hash rest on id, pid, level and area but not on pinyin, so
 * it can serve as a set or map key.
 */
package com.common.retrofit.entity.resultImpl;

import java.util.Objects;

/**
 * One region of city_area.json: level "1" province, "2" city, "3" district; pid is the id of
 * the region above it.
 */
public class CityEntity {
    private String id;
    private String pid;
    private String level;
    private String area;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal.
        if (!(o instanceof CityEntity)) {
            return false;
        }
        CityEntity that = (CityEntity) o;
        // Objects.equals treats two null fields as equal. Two entries that differ only in pinyin
        // are therefore equal.
        return Objects.equals(id, that.id) && Objects.equals(pid, that.pid)
                && Objects.equals(level, that.level) && Objects.equals(area, that.area);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always have equal
        // hashes.
        return Objects.hash(id, pid, level, area);
    }
}
