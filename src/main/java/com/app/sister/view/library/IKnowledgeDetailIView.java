/*
 * Unlike the other views, this does not extend IBaseView; it only exposes a knowledge ID.
 */
package com.app.sister.view.library;

/**
 * 知识库详情
 *
 */

public interface IKnowledgeDetailIView {
	public String getKnowledgeID();

}
