// Stand-in for the maker's scholarship module (com.fanzhou.scholarship): holds the host app's data source for the module.
package com.fanzhou.scholarship;

public class ScholarshipManager {
    private static ScholarshipManager instance;
    private ScholarshipDataSource dataProvider;

    public static synchronized ScholarshipManager getInstance() {
        if (instance == null) {
            instance = new ScholarshipManager();
        }
        return instance;
    }

    public void setDataProvider(ScholarshipDataSource dataProvider) {
        this.dataProvider = dataProvider;
    }

    public ScholarshipDataSource getDataProvider() {
        return dataProvider;
    }
}
