/*
 * Read-only holder for one disease strategy entry, its ID and display name.
 */
package com.app.sister.bean.auto;

/**
 * 疾病攻略
 */
public class DiseaseStrategyBean {
	private String DiseaseID;
	private String DiseaseName;

	public String getDiseaseID() {
		return DiseaseID;
	}

	public String getDiseaseName() {
		return DiseaseName;
	}
}
