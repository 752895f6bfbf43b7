/*
 * Adapts friend groups and their members for an expandable list: groups is the ordered list of
 * GroupList rows and children maps each group's id to its member list. Subclasses supply the group
 * and child views.
 */
package cn.telveno.doctor.base;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import cn.telveno.doctor.entity.GroupList;

import java.util.List;
import java.util.Map;

/**
 * An expandable list of friend groups; each group's members are the children list stored under
 * the group's id. Subclasses draw the rows.
 */
public abstract class BaseGroupAdapter<T> extends BaseExpandableListAdapter {

	protected Context context;
	protected List<GroupList> groups;
	protected Map<String, List<T>> children;

	public BaseGroupAdapter(Context context, List<GroupList> groups, Map<String, List<T>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * Example: groups [A with id "1", B with id "2"] and children {"1": [x, y]} give 2 children
	 * for A and none for B.
	 */
	private List<T> childrenOf(int groupPosition) {
		return children.get(groups.get(groupPosition).id);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<T> list = childrenOf(groupPosition);
		// A group with no entry counts 0, so the list never asks getChild for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Same as getGroup but typed as GroupList; getGroupItem and getGroupInfo below do the same.
	 */
	public GroupList getGroupData(int groupPosition) {
		return groups.get(groupPosition);
	}

	public GroupList getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	public GroupList getGroupInfo(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childrenOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which shift when the data changes, hence hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
