package cn.jpush.android.data;

/** Stand-in for the push SDK's statistics record (one row of PushDatabase). */
public class StatRecord {

	String id;
	String category;
	String action;
	int count;
	int status;
	long time;
	String detailType;
	String detailValue;
	int detailCount;

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public int getCount() {
		return count;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getDetailValue() {
		return detailValue;
	}

	public int getDetailCount() {
		return detailCount;
	}
}
