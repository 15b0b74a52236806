/*
 * Plain data holder for a searched place: a nullable Long id plus name, id and code strings,
 * exposed through getters and setters with no validation.
 */
package com.welrara.medicationuser.common.city;

public class SearchCity {

    private Long id;
    private String SearchName;
    private String SearchId;
    private String SearchCode;

    public SearchCity() {
    }

    /**
     * Sets only the id; the three strings stay null.
     */
    public SearchCity(Long id) {
        this.id = id;
    }

    /**
     * Copies all four values as given, nulls included.
     */
    public SearchCity(Long id, String SearchName, String SearchId, String SearchCode) {
        this.id = id;
        this.SearchName = SearchName;
        this.SearchId = SearchId;
        this.SearchCode = SearchCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String SearchName) {
        this.SearchName = SearchName;
    }

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String SearchId) {
        this.SearchId = SearchId;
    }

    public String getSearchCode() {
        return SearchCode;
    }

    public void setSearchCode(String SearchCode) {
        this.SearchCode = SearchCode;
    }

}
