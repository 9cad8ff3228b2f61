/*
 * Shows disease categories in one list and the diseases of the selected category in a second, with
 * the category ID, starting as "1", passed to DiseaseStrategyPresenter.loadList. initData requests
 * the categories and the first disease list, and the IDiseaseStrategyView callbacks bindype and
 * bindList replace the backing lists and refresh the adapters. Tapping a category marks only that
 * one as selected and reloads the diseases; tapping a disease opens DiseaseStrategyInfoActivity
 * with its ID and name.
 */
package com.app.sister.activity.auto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.auto.DiseaseStrategyAdapter;
import com.app.sister.adapter.auto.DiseaseStrategyTypeAdapter;
import com.app.sister.bean.auto.DiseaseStrategyBean;
import com.app.sister.bean.auto.DiseaseStrategyCategoryBean;
import com.app.sister.presenter.auto.DiseaseStrategyPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.view.auto.IDiseaseStrategyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DiseaseStrategyActivity extends BaseActivity implements
		IDiseaseStrategyView {
	private ListView listview_type;
	private DiseaseStrategyTypeAdapter typeAdapter;
	private List<DiseaseStrategyCategoryBean> typeList = new ArrayList<DiseaseStrategyCategoryBean>();
	List<DiseaseStrategyBean> diseaseList = new ArrayList<DiseaseStrategyBean>();
	ListView listview_disease;
	DiseaseStrategyAdapter diseaseAdapter;

	DiseaseStrategyPresenter diseaseStrategyPresenter;
	/**
	 * Category used for the first loadList, before any category is tapped.
	 */
	String selectTypeID="1";

	@Override
	protected void initView() {
		addContent(R.layout.activity_disease_strategy);
		setTitleText(R.string.action_bar_title_diseasestrategy);
		diseaseStrategyPresenter=new DiseaseStrategyPresenter(this);
		setLeftDefault();
		listview_type = (ListView) findViewById(R.id.listview_type);
		listview_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (DiseaseStrategyCategoryBean diseaseStrategyCategoryBean : typeList) {
					
					// Clearing every flag first leaves exactly one category marked as selected.
					diseaseStrategyCategoryBean.setIsSelected(0);
				}
				typeList.get(position).setIsSelected(1);
				typeAdapter.setList(typeList);
				typeAdapter.notifyDataSetChanged();
				selectTypeID=typeList.get(position).getCategoryID();
				initDisease();

			}
		});

		listview_disease = (ListView) findViewById(R.id.listview_disease);
		listview_disease.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DiseaseStrategyBean tempModel = diseaseList.get(position);
				// Keys and values are parallel: "id" pairs with the disease ID and "name" with its
				// name, so both lists must stay in the same order.
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				keys.add("id");
				keys.add("name");
				values.add(tempModel.getDiseaseID());
				values.add(tempModel.getDiseaseName());
				ActivityUtil.startActivity(DiseaseStrategyActivity.this,
						DiseaseStrategyInfoActivity.class, keys, values);

			}
		});

	}
	
	
	@Override
	protected void initData() {
		diseaseStrategyPresenter.loadType();
		// Both adapters start on the empty lists and are refreshed when bindype and bindList
		// deliver data.
		typeAdapter=new DiseaseStrategyTypeAdapter(typeList, this);
		listview_type.setAdapter(typeAdapter);
		
		diseaseAdapter=new DiseaseStrategyAdapter(diseaseList, this);
		listview_disease.setAdapter(diseaseAdapter);
		initDisease();

	}
	
	private void initDisease(){
		diseaseStrategyPresenter.loadList(selectTypeID);
	}

	@Override
	public void loginError(String message) {
		DialogUtil.showLoginDialog(this, message);
		
	}

	@Override
	public void loadComplete(int type) {
		
	}

	@Override
	public void loadError(String message, int type) {
		
	}

	@Override
	public boolean getIsRefresh() {
		return false;
	}

	@Override
	public void bindype(List<DiseaseStrategyCategoryBean> typeList) {
		// Replacing the reference also makes the category click handler index into the new list,
		// keeping its positions aligned with the rows shown.
		this.typeList=typeList;
		typeAdapter.setList(this.typeList);
		typeAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void bindList(List<DiseaseStrategyBean> diseaseList) {
		// Disease clicks read from this reference too, so positions match the rows now shown.
		this.diseaseList=diseaseList;
		diseaseAdapter.setList(this.diseaseList);
		diseaseAdapter.notifyDataSetChanged();

	}

}
