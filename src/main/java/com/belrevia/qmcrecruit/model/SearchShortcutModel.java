/*
 * Serializable pair of lists, hot districts and hot jobs.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;
import java.util.List;

public class SearchShortcutModel implements Serializable{
    private List<HotDistrictModel> hotDistrictModels;

    private List<HotJobModel> hotJobModels;

    /**
     * Both lists are returned and stored by reference with no copying, and each is null until its
     * setter runs.
     */
    public List<HotDistrictModel> getHotDistrictModels() {
        return hotDistrictModels;
    }

    public void setHotDistrictModels(List<HotDistrictModel> hotDistrictModels) {
        this.hotDistrictModels = hotDistrictModels;
    }

    public List<HotJobModel> getHotJobModels() {
        return hotJobModels;
    }

    public void setHotJobModels(List<HotJobModel> hotJobModels) {
        this.hotJobModels = hotJobModels;
    }
}
