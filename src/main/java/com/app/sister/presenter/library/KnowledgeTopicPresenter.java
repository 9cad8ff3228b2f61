/*
 * Forwards a topic id and page index unchanged to a KnowledgeTopicModel built with the same view
 * in the constructor, adding no logic or state.
 */
package com.app.sister.presenter.library;

import com.app.sister.model.library.KnowledgeTopicModel;
import com.app.sister.view.library.IKnowledgeTopicView;

public class KnowledgeTopicPresenter {
    IKnowledgeTopicView knowledgeTopicView;
    KnowledgeTopicModel knowledgeTopicModel;
    public KnowledgeTopicPresenter(IKnowledgeTopicView knowledgeTopicView){
        this.knowledgeTopicView = knowledgeTopicView;
        knowledgeTopicModel = new KnowledgeTopicModel(this.knowledgeTopicView);
    }

    public void loadList(String topicID,int pageIndex){
        knowledgeTopicModel.loadList(topicID,pageIndex);
    }
}
