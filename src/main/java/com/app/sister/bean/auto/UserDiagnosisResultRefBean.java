/*
 * One diagnosis result the user saved. Two IDs are kept apart: ID names the saved record for
 * deletion, ResultId opens the result page.
 */
package com.app.sister.bean.auto;

/**
 * 我保存的诊断结果
 */
public class UserDiagnosisResultRefBean {
	private String ID;// 记录ID，删除用
	private String ResultId;// 结果ID，结果页用
	private String ResultName;// 结果名称
	private String CreatedDate;

	public String getID() {
		return ID;
	}

	public String getResultId() {
		return ResultId;
	}

	public String getResultName() {
		return ResultName;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}
}
