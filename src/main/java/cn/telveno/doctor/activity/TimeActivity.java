/*
 * Lets the user pick weekly time slots on a grid of 21 buttons, seven days by morning, afternoon
 * and evening, and sends the choices and a count to the server. onCreate fetches the stored
 * schedule through loadDoctorData, whose VisitTimesListener callback receives this activity.
 * initViews needs timeSlots to be filled first, since it paints the stored selection from it. The
 * weekday is kept in each button's plain tag. Selection is kept three ways that must stay in step:
 * a boolean field, a tag keyed by the button's id, and its blue or gray background. Saving goes
 * through submitSchedule, one weekday per call, and submitCount, whose replies go to
 * SaveCountListener and SaveInfoListener.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.CodeData;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.Time;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.WeekDateUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Nearly all state is package-visible, so the listener classes built with this activity in their
 * constructors can read and change the buttons, flags and timeSlots directly.
 */
public class TimeActivity extends Activity {
	/**
	 * Each day list holds that day's three buttons in morning, afternoon, evening order; the click
	 * handler treats index 0, 1 and 2 as those three slots, so the order of the add calls in
	 * initViews must not change.
	 */
	List<View> dayOneViews = new ArrayList<View>();
	List<View> dayTwoViews = new ArrayList<View>();
	List<View> dayThreeViews = new ArrayList<View>();
	List<View> dayFourViews = new ArrayList<View>();
	List<View> dayFiveViews = new ArrayList<View>();
	List<View> daySixViews = new ArrayList<View>();
	List<View> daySevenViews = new ArrayList<View>();
	private Button saveButton;
	private RelativeLayout containerLayout;
	/**
	 * Bound in onCreate, unlike the other views, so it exists before the network reply arrives and
	 * before initViews runs.
	 */
	EditText countEditText;
	private Button cancelButton;
	/**
	 * One button per day and period; the layout ids follow b_<day>_<period>, with period 1
	 * morning, 2 afternoon and 3 evening. Each id must be unique, because the click handler finds
	 * buttons by getId.
	 */
	Button dayOneMorningButton;
	Button dayOneAfternoonButton;
	Button dayOneEveningButton;
	Button dayTwoMorningButton;
	Button dayTwoAfternoonButton;
	Button dayTwoEveningButton;
	Button dayThreeMorningButton;
	Button dayThreeAfternoonButton;
	Button dayThreeEveningButton;
	Button dayFourMorningButton;
	Button dayFourAfternoonButton;
	Button dayFourEveningButton;
	Button dayFiveMorningButton;
	Button dayFiveAfternoonButton;
	Button dayFiveEveningButton;
	Button daySixMorningButton;
	Button daySixAfternoonButton;
	Button daySixEveningButton;
	Button daySevenMorningButton;
	Button daySevenAfternoonButton;
	Button daySevenEveningButton;
	/**
	 * Date labels for the seven columns, filled in the same order as the dates list, so dateText1
	 * shows dates.get(0).
	 */
	TextView dateText1;
	TextView dateText2;
	TextView dateText3;
	TextView dateText4;
	TextView dateText5;
	TextView dateText6;
	TextView dateText7;
	SimpleDateFormat dateFormat;
	Date today;
	/**
	 * The week's dates from WeekDateUtils.getWeekDates(today); initViews reads indexes 0 to 6, so
	 * the list must hold at least seven entries or get throws IndexOutOfBoundsException.
	 */
	List<Date> dates;
	/**
	 * Each flag is true while its slot is selected and must match the button's keyed tag, "1" for
	 * true and "0" for false; the click handler reads only the flag to decide which way to toggle.
	 */
	boolean dayOneMorningSelected;
	boolean dayOneAfternoonSelected;
	boolean dayOneEveningSelected;
	boolean dayTwoMorningSelected;
	boolean dayTwoAfternoonSelected;
	boolean dayTwoEveningSelected;
	boolean dayThreeMorningSelected;
	boolean dayThreeAfternoonSelected;
	boolean dayThreeEveningSelected;
	boolean dayFourMorningSelected;
	boolean dayFourAfternoonSelected;
	boolean dayFourEveningSelected;
	boolean dayFiveMorningSelected;
	boolean dayFiveAfternoonSelected;
	boolean dayFiveEveningSelected;
	boolean daySixMorningSelected;
	boolean daySixAfternoonSelected;
	boolean daySixEveningSelected;
	boolean daySevenMorningSelected;
	boolean daySevenAfternoonSelected;
	boolean daySevenEveningSelected;
	Button confirmButton;
	/**
	 * Stored schedule read by initViews; nothing in this class assigns it, so it must be set
	 * before initViews is called, or the size() call throws NullPointerException.
	 */
	List<Time> timeSlots;
	/**
	 * Buttons found selected in timeSlots, used only to paint them blue once after loading; later
	 * clicks do not update this list.
	 */
	private ArrayList<View> selectedViews;
	/**
	 * All 21 slot buttons in day order; the click handler searches it to find the tapped view's
	 * day tag.
	 */
	List<View> allSlotViews;
	Date startDate;
	int pendingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout and the count field are set up here; the slot grid is wired later, in
		// initViews, once the schedule has loaded.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		countEditText = (EditText) findViewById(R.id.et_input);
		// The request is asynchronous, so the grid buttons have no listeners until the reply
		// triggers the rest of the setup.
		loadDoctorData();
	}

	/**
	 * POSTs to ApiUrls.visitsUrl with the session headers and parses the reply as CodeData; the
	 * result goes to VisitTimesListener, which holds this activity.
	 */
	private void loadDoctorData() {
		RequestParams params = new RequestParams();
		// Every request in this class sends the same two headers, read from AppUtils under the
		// keys "accessToken" and "openId".
		params.addHeader("accesstoken",
				AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		HttpManager.requestData(HttpRequest.HttpMethod.POST,
				ApiUrls.visitsUrl, params, CodeData.class, new VisitTimesListener(this));
	}

	/**
	 * Binds the views, labels the week, rebuilds the selection state from timeSlots and adds a
	 * toggle listener to every slot. It must run only once per activity, because the day lists and
	 * allSlotViews are fields that it adds to without clearing, and a second run would give each
	 * day list six entries.
	 */
	final void initViews() {
		saveButton = (Button) findViewById(R.id.b_save);
		confirmButton = (Button) findViewById(R.id.b_confirm);
		cancelButton = (Button) findViewById(R.id.b_cancel);
		dayOneMorningButton = (Button) findViewById(R.id.b_1_1);
		dayOneAfternoonButton = (Button) findViewById(R.id.b_1_2);
		dayOneEveningButton = (Button) findViewById(R.id.b_1_3);
		dayTwoMorningButton = (Button) findViewById(R.id.b_2_1);
		dayTwoAfternoonButton = (Button) findViewById(R.id.b_2_2);
		dayTwoEveningButton = (Button) findViewById(R.id.b_2_3);
		dayThreeMorningButton = (Button) findViewById(R.id.b_3_1);
		dayThreeAfternoonButton = (Button) findViewById(R.id.b_3_2);
		dayThreeEveningButton = (Button) findViewById(R.id.b_3_3);
		dayFourMorningButton = (Button) findViewById(R.id.b_4_1);
		dayFourAfternoonButton = (Button) findViewById(R.id.b_4_2);
		dayFourEveningButton = (Button) findViewById(R.id.b_4_3);
		dayFiveMorningButton = (Button) findViewById(R.id.b_5_1);
		dayFiveAfternoonButton = (Button) findViewById(R.id.b_5_2);
		dayFiveEveningButton = (Button) findViewById(R.id.b_5_3);
		daySixMorningButton = (Button) findViewById(R.id.b_6_1);
		daySixAfternoonButton = (Button) findViewById(R.id.b_6_2);
		daySixEveningButton = (Button) findViewById(R.id.b_6_3);
		daySevenMorningButton = (Button) findViewById(R.id.b_7_1);
		daySevenAfternoonButton = (Button) findViewById(R.id.b_7_2);
		daySevenEveningButton = (Button) findViewById(R.id.b_7_3);

		// The container is bound here but gets its listener only in bindClickListeners.
		containerLayout = (RelativeLayout) findViewById(R.id.rl);

		dateText1 = (TextView) findViewById(R.id.t_date_1);
		dateText2 = (TextView) findViewById(R.id.t_date_2);
		dateText3 = (TextView) findViewById(R.id.t_date_3);
		dateText4 = (TextView) findViewById(R.id.t_date_4);
		dateText5 = (TextView) findViewById(R.id.t_date_5);
		dateText6 = (TextView) findViewById(R.id.t_date_6);
		dateText7 = (TextView) findViewById(R.id.t_date_7);
		
		// The yyyy-MM-dd pattern is used both to label the columns and to compare dates, so two
		// dates with different times on the same day compare equal.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = new Date();
		// The week is computed from the device's current time when the views are set up, not from
		// anything in the server reply.
		dates = WeekDateUtils.getWeekDates(today);
		// the plain tag holds the day of the week, the keyed tag the selection state
		dateText1.setText(dateFormat.format(dates.get(0)));
		dayOneMorningButton.setTag("1");
		dayOneAfternoonButton.setTag("1");
		dayOneEveningButton.setTag("1");
		dateText2.setText(dateFormat.format(dates.get(1)));
		dayTwoMorningButton.setTag("2");
		dayTwoAfternoonButton.setTag("2");
		dayTwoEveningButton.setTag("2");
		dateText3.setText(dateFormat.format(dates.get(2)));
		dayThreeMorningButton.setTag("3");
		dayThreeAfternoonButton.setTag("3");
		dayThreeEveningButton.setTag("3");
		dateText4.setText(dateFormat.format(dates.get(3)));
		dayFourMorningButton.setTag("4");
		dayFourAfternoonButton.setTag("4");
		dayFourEveningButton.setTag("4");
		dateText5.setText(dateFormat.format(dates.get(4)));
		dayFiveMorningButton.setTag("5");
		dayFiveAfternoonButton.setTag("5");
		dayFiveEveningButton.setTag("5");
		dateText6.setText(dateFormat.format(dates.get(5)));
		daySixMorningButton.setTag("6");
		daySixAfternoonButton.setTag("6");
		daySixEveningButton.setTag("6");
		dateText7.setText(dateFormat.format(dates.get(6)));
		daySevenMorningButton.setTag("7");
		daySevenAfternoonButton.setTag("7");
		daySevenEveningButton.setTag("7");
		dayOneViews.add(dayOneMorningButton);
		dayOneViews.add(dayOneAfternoonButton);
		dayOneViews.add(dayOneEveningButton);
		dayTwoViews.add(dayTwoMorningButton);
		dayTwoViews.add(dayTwoAfternoonButton);
		dayTwoViews.add(dayTwoEveningButton);
		dayThreeViews.add(dayThreeMorningButton);
		dayThreeViews.add(dayThreeAfternoonButton);
		dayThreeViews.add(dayThreeEveningButton);
		dayFourViews.add(dayFourMorningButton);
		dayFourViews.add(dayFourAfternoonButton);
		dayFourViews.add(dayFourEveningButton);
		dayFiveViews.add(dayFiveMorningButton);
		dayFiveViews.add(dayFiveAfternoonButton);
		dayFiveViews.add(dayFiveEveningButton);
		daySixViews.add(daySixMorningButton);
		daySixViews.add(daySixAfternoonButton);
		daySixViews.add(daySixEveningButton);
		daySevenViews.add(daySevenMorningButton);
		daySevenViews.add(daySevenAfternoonButton);
		daySevenViews.add(daySevenEveningButton);
		
		// Disables confirm if any of the seven dates is today, comparing formatted strings. For
		// example, a today of 2 pm on some day and a list entry for midnight of that same day both
		// format to the same string, so they match. The button stays disabled for this activity's
		// lifetime, because nothing here enables it again.
		for(int i = 0 ; i < dates.size() ; i++){
			if(dateFormat.format(today).equals(dateFormat.format(dates.get(i)))){
				confirmButton.setEnabled(false);
			}
		}
		// Built fresh on each call, so only slots that timeSlots marks as selected are added to
		// it.
		selectedViews = new ArrayList<View>();
		// Each Time entry covers one weekday, "1" to "7", with a "1" or other string for each of
		// its three periods. An entry with any other weeksDay value is ignored. The getters are
		// called without null checks, so a null field throws NullPointerException. If two entries
		// name the same day, the later one decides the flags and keyed tags, but buttons added to
		// selectedViews by the earlier entry stay in the list.
		for (int i = 0; i < timeSlots.size(); i++) {
			if (timeSlots.get(i).getWeeksDay().equals("1")) {
				// Only the exact string "1" marks a period selected; "0", "", "true" or any other
				// value clears the flag and stores "0" in the keyed tag.
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(dayOneMorningButton);
					dayOneMorningSelected = true;
					dayOneMorningButton.setTag(R.id.b_1_1, "1");
				} else {
					// The unselected branch sets no background, so an unselected slot keeps the
					// layout's default look until it is toggled. Days with no entry at all keep
					// false flags and have no keyed tag.
					dayOneMorningSelected = false;
					dayOneMorningButton.setTag(R.id.b_1_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(dayOneAfternoonButton);
					dayOneAfternoonSelected = true;
					dayOneAfternoonButton.setTag(R.id.b_1_2, "1");
				} else {
					dayOneAfternoonSelected = false;
					dayOneAfternoonButton.setTag(R.id.b_1_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(dayOneEveningButton);
					dayOneEveningSelected = true;
					dayOneEveningButton.setTag(R.id.b_1_3, "1");
				} else {
					dayOneEveningSelected = false;
					dayOneEveningButton.setTag(R.id.b_1_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("2")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(dayTwoMorningButton);
					dayTwoMorningSelected = true;
					dayTwoMorningButton.setTag(R.id.b_2_1, "1");
				} else {
					dayTwoMorningSelected = false;
					dayTwoMorningButton.setTag(R.id.b_2_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(dayTwoAfternoonButton);
					dayTwoAfternoonSelected = true;
					dayTwoAfternoonButton.setTag(R.id.b_2_2, "1");
				} else {
					dayTwoAfternoonSelected = false;
					dayTwoAfternoonButton.setTag(R.id.b_2_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(dayTwoEveningButton);
					dayTwoEveningSelected = true;
					dayTwoEveningButton.setTag(R.id.b_2_3, "1");
				} else {
					dayTwoEveningSelected = false;
					dayTwoEveningButton.setTag(R.id.b_2_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("3")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(dayThreeMorningButton);
					dayThreeMorningSelected = true;
					dayThreeMorningButton.setTag(R.id.b_3_1, "1");
				} else {
					dayThreeMorningSelected = false;
					dayThreeMorningButton.setTag(R.id.b_3_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(dayThreeAfternoonButton);
					dayThreeAfternoonSelected = true;
					dayThreeAfternoonButton.setTag(R.id.b_3_2, "1");
				} else {
					dayThreeAfternoonSelected = false;
					dayThreeAfternoonButton.setTag(R.id.b_3_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(dayThreeEveningButton);
					dayThreeEveningSelected = true;
					dayThreeEveningButton.setTag(R.id.b_3_3, "1");
				} else {
					dayThreeEveningSelected = false;
					dayThreeEveningButton.setTag(R.id.b_3_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("4")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(dayFourMorningButton);
					dayFourMorningSelected = true;
					dayFourMorningButton.setTag(R.id.b_4_1, "1");
				} else {
					dayFourMorningSelected = false;
					dayFourMorningButton.setTag(R.id.b_4_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(dayFourAfternoonButton);
					dayFourAfternoonSelected = true;
					dayFourAfternoonButton.setTag(R.id.b_4_2, "1");
				} else {
					dayFourAfternoonSelected = false;
					dayFourAfternoonButton.setTag(R.id.b_4_2, "0");
				}

				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(dayFourEveningButton);
					dayFourEveningSelected = true;
					dayFourEveningButton.setTag(R.id.b_4_3, "1");
				} else {
					dayFourEveningSelected = false;
					dayFourEveningButton.setTag(R.id.b_4_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("5")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(dayFiveMorningButton);
					dayFiveMorningSelected = true;
					dayFiveMorningButton.setTag(R.id.b_5_1, "1");
				} else {
					dayFiveMorningSelected = false;
					dayFiveMorningButton.setTag(R.id.b_5_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(dayFiveAfternoonButton);
					dayFiveAfternoonSelected = true;
					dayFiveAfternoonButton.setTag(R.id.b_5_2, "1");
				} else {
					dayFiveAfternoonSelected = false;
					dayFiveAfternoonButton.setTag(R.id.b_5_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(dayFiveEveningButton);
					dayFiveEveningSelected = true;
					dayFiveEveningButton.setTag(R.id.b_5_3, "1");
				} else {
					dayFiveEveningSelected = false;
					dayFiveEveningButton.setTag(R.id.b_5_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("6")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(daySixMorningButton);
					daySixMorningSelected = true;
					daySixMorningButton.setTag(R.id.b_6_1, "1");
				} else {
					daySixMorningSelected = false;
					daySixMorningButton.setTag(R.id.b_6_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(daySixAfternoonButton);
					daySixAfternoonSelected = true;
					daySixAfternoonButton.setTag(R.id.b_6_2, "1");
				} else {
					daySixAfternoonSelected = false;
					daySixAfternoonButton.setTag(R.id.b_6_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(daySixEveningButton);
					daySixEveningSelected = true;
					daySixEveningButton.setTag(R.id.b_6_3, "1");
				} else {
					daySixEveningSelected = false;
					daySixEveningButton.setTag(R.id.b_6_3, "0");
				}
			} else if (timeSlots.get(i).getWeeksDay().equals("7")) {
				if (timeSlots.get(i).getWeeksMorning().equals("1")) {
					selectedViews.add(daySevenMorningButton);
					daySevenMorningSelected = true;
					daySevenMorningButton.setTag(R.id.b_7_1, "1");
				} else {
					daySevenMorningSelected = false;
					daySevenMorningButton.setTag(R.id.b_7_1, "0");
				}
				if (timeSlots.get(i).getWeeksAfternonn().equals("1")) {
					selectedViews.add(daySevenAfternoonButton);
					daySevenAfternoonSelected = true;
					daySevenAfternoonButton.setTag(R.id.b_7_2, "1");
				} else {
					daySevenAfternoonSelected = false;
					daySevenAfternoonButton.setTag(R.id.b_7_2, "0");
				}
				if (timeSlots.get(i).getWeeksEvening().equals("1")) {
					selectedViews.add(daySevenEveningButton);
					daySevenEveningSelected = true;
					daySevenEveningButton.setTag(R.id.b_7_3, "1");
				} else {
					daySevenEveningSelected = false;
					daySevenEveningButton.setTag(R.id.b_7_3, "0");
				}
			}

		}

		// Painting happens after the loop, so each button found in selectedViews turns blue even
		// if it was added more than once.
		for (int i = 0; i < selectedViews.size(); i++) {
			selectedViews.get(i).setBackgroundResource(
					R.drawable.style_visit_time_blue);
		}
		// Same 21 buttons in the same order as the per-day lists, concatenated day by day.
		allSlotViews = new ArrayList<View>();
		allSlotViews.add(dayOneMorningButton);
		allSlotViews.add(dayOneAfternoonButton);
		allSlotViews.add(dayOneEveningButton);
		allSlotViews.add(dayTwoMorningButton);
		allSlotViews.add(dayTwoAfternoonButton);
		allSlotViews.add(dayTwoEveningButton);
		allSlotViews.add(dayThreeMorningButton);
		allSlotViews.add(dayThreeAfternoonButton);
		allSlotViews.add(dayThreeEveningButton);
		allSlotViews.add(dayFourMorningButton);
		allSlotViews.add(dayFourAfternoonButton);
		allSlotViews.add(dayFourEveningButton);
		allSlotViews.add(dayFiveMorningButton);
		allSlotViews.add(dayFiveAfternoonButton);
		allSlotViews.add(dayFiveEveningButton);
		allSlotViews.add(daySixMorningButton);
		allSlotViews.add(daySixAfternoonButton);
		allSlotViews.add(daySixEveningButton);
		allSlotViews.add(daySevenMorningButton);
		allSlotViews.add(daySevenAfternoonButton);
		allSlotViews.add(daySevenEveningButton);

		// Each button gets its own anonymous listener, but every listener runs the same code and
		// works out which slot was tapped from the view passed to onClick.
		for (int i = 0; i < allSlotViews.size(); i++) {
			allSlotViews.get(i).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This loop variable is separate from the enclosing loop's i. It scans
							// for the entry whose id equals the tapped view's id, which will be
							// the tapped button itself.
							for (int i = 0; i < allSlotViews.size(); i++) {
								if (v.getId() == allSlotViews.get(i).getId()) {
									// The plain tag, "1" to "7", picks which day's list to search;
									// a button's plain tag matches exactly one of the seven checks
									// below.
									if (allSlotViews.get(i).getTag()
											.equals("1")) {
										// The position j of the tapped button in its day list
										// gives the period. For example, tapping b_1_2 matches
										// dayOneViews at j = 1, so the afternoon branch runs: a
										// selected slot turns gray, its flag becomes false and
										// keyed tag R.id.b_1_2 becomes "0", and an unselected slot
										// goes the other way.
										for (int j = 0; j < dayOneViews.size(); j++) {
											if (v.getId() == dayOneViews.get(j)
													.getId()) {
												if (j == 0) {
													// The flag, not the keyed tag or background, decides
													// the direction, so a slot whose flag was never set
													// counts as unselected and turns blue on its first
													// tap.
													if (dayOneMorningSelected) {
														dayOneMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayOneMorningSelected = false;
														dayOneMorningButton
																.setTag(
																		R.id.b_1_1,
																		"0");
													} else {
														dayOneMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayOneMorningSelected = true;
														dayOneMorningButton
																.setTag(
																		R.id.b_1_1,
																		"1");
													}
												} else if (j == 1) {
													if (dayOneAfternoonSelected) {
														dayOneAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayOneAfternoonSelected = false;
														dayOneAfternoonButton
																.setTag(
																		R.id.b_1_2,
																		"0");
													} else {
														dayOneAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayOneAfternoonSelected = true;
														dayOneAfternoonButton
																.setTag(
																		R.id.b_1_2,
																		"1");
													}
												} else if (j == 2) {
													if (dayOneEveningSelected) {
														dayOneEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayOneEveningSelected = false;
														dayOneEveningButton
																.setTag(
																		R.id.b_1_3,
																		"0");
													} else {
														dayOneEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayOneEveningSelected = true;
														dayOneEveningButton
																.setTag(
																		R.id.b_1_3,
																		"1");
													}
												}
											}

										}
									}

									// Day two, and each day after it, uses the same j-to-period
									// mapping on its own list, flags and keyed tag ids.
									if (allSlotViews.get(i).getTag()
											.equals("2")) {
										for (int j = 0; j < dayTwoViews.size(); j++) {
											if (v.getId() == dayTwoViews.get(j)
													.getId()) {
												if (j == 0) {
													if (dayTwoMorningSelected) {
														dayTwoMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayTwoMorningSelected = false;
														dayTwoMorningButton
																.setTag(
																		R.id.b_2_1,
																		"0");
													} else {
														dayTwoMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayTwoMorningSelected = true;
														dayTwoMorningButton
																.setTag(
																		R.id.b_2_1,
																		"1");
													}
												} else if (j == 1) {
													if (dayTwoAfternoonSelected) {
														dayTwoAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayTwoAfternoonSelected = false;
														dayTwoAfternoonButton
																.setTag(
																		R.id.b_2_2,
																		"0");
													} else {
														dayTwoAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayTwoAfternoonSelected = true;
														dayTwoAfternoonButton
																.setTag(
																		R.id.b_2_2,
																		"1");
													}
												} else if (j == 2) {
													if (dayTwoEveningSelected) {
														dayTwoEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayTwoEveningSelected = false;
														dayTwoEveningButton
																.setTag(
																		R.id.b_2_3,
																		"0");
													} else {
														dayTwoEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayTwoEveningSelected = true;
														dayTwoEveningButton
																.setTag(
																		R.id.b_2_3,
																		"1");
													}
												}
											}
										}
									}

									// Day three is handled like the other days: a tap toggles the
									// matching period's background, flag and keyed tag.
									if (allSlotViews.get(i).getTag()
											.equals("3")) {
										for (int j = 0; j < dayThreeViews
												.size(); j++) {
											if (v.getId() == dayThreeViews.get(
													j).getId()) {
												if (v.getId() == dayThreeViews
														.get(j).getId()) {
													if (j == 0) {
														if (dayThreeMorningSelected) {
															dayThreeMorningButton
																	.setBackgroundResource(R.drawable.style_visit_time_gray);
															dayThreeMorningSelected = false;
															dayThreeMorningButton
																	.setTag(
																			R.id.b_3_1,
																			"0");
														} else {
															dayThreeMorningButton
																	.setBackgroundResource(R.drawable.style_visit_time_blue);
															dayThreeMorningSelected = true;
															dayThreeMorningButton
																	.setTag(
																			R.id.b_3_1,
																			"1");
														}
													} else if (j == 1) {
														if (dayThreeAfternoonSelected) {
															dayThreeAfternoonButton
																	.setBackgroundResource(R.drawable.style_visit_time_gray);
															dayThreeAfternoonSelected = false;
															dayThreeAfternoonButton
																	.setTag(
																			R.id.b_3_2,
																			"0");
														} else {
															dayThreeAfternoonButton
																	.setBackgroundResource(R.drawable.style_visit_time_blue);
															dayThreeAfternoonSelected = true;
															dayThreeAfternoonButton
																	.setTag(
																			R.id.b_3_2,
																			"1");
														}
													} else if (j == 2) {
														if (dayThreeEveningSelected) {
															dayThreeEveningButton
																	.setBackgroundResource(R.drawable.style_visit_time_gray);
															dayThreeEveningSelected = false;
															dayThreeEveningButton
																	.setTag(
																			R.id.b_3_3,
																			"0");
														} else {
															dayThreeEveningButton
																	.setBackgroundResource(R.drawable.style_visit_time_blue);
															dayThreeEveningSelected = true;
															dayThreeEveningButton
																	.setTag(
																			R.id.b_3_3,
																			"1");
														}
													}
												}

											}
										}
									}

									// Day four: j = 0, 1, 2 toggle the b_4_1, b_4_2 and b_4_3
									// buttons respectively.
									if (allSlotViews.get(i).getTag()
											.equals("4")) {
										for (int j = 0; j < dayFourViews.size(); j++) {
											if (v.getId() == dayFourViews.get(j)
													.getId()) {
												if (j == 0) {
													if (dayFourMorningSelected) {
														dayFourMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFourMorningSelected = false;
														dayFourMorningButton
																.setTag(
																		R.id.b_4_1,
																		"0");
													} else {
														dayFourMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFourMorningSelected = true;
														dayFourMorningButton
																.setTag(
																		R.id.b_4_1,
																		"1");
													}
												} else if (j == 1) {
													if (dayFourAfternoonSelected) {
														dayFourAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFourAfternoonSelected = false;
														dayFourAfternoonButton
																.setTag(
																		R.id.b_4_2,
																		"0");
													} else {
														dayFourAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFourAfternoonSelected = true;
														dayFourAfternoonButton
																.setTag(
																		R.id.b_4_2,
																		"1");
													}
												} else if (j == 2) {
													if (dayFourEveningSelected) {
														dayFourEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFourEveningSelected = false;
														dayFourEveningButton
																.setTag(
																		R.id.b_4_3,
																		"0");
													} else {
														dayFourEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFourEveningSelected = true;
														dayFourEveningButton
																.setTag(
																		R.id.b_4_3,
																		"1");
													}
												}
											}

										}
									}

									if (allSlotViews.get(i).getTag()
											.equals("5")) {
										for (int j = 0; j < dayFiveViews.size(); j++) {
											if (v.getId() == dayFiveViews.get(j)
													.getId()) {
												if (j == 0) {
													if (dayFiveMorningSelected) {
														dayFiveMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFiveMorningSelected = false;
														dayFiveMorningButton
																.setTag(
																		R.id.b_5_1,
																		"0");
													} else {
														dayFiveMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFiveMorningSelected = true;
														dayFiveMorningButton
																.setTag(
																		R.id.b_5_1,
																		"1");
													}
												} else if (j == 1) {
													if (dayFiveAfternoonSelected) {
														dayFiveAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFiveAfternoonSelected = false;
														dayFiveAfternoonButton
																.setTag(
																		R.id.b_5_2,
																		"0");
													} else {
														dayFiveAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFiveAfternoonSelected = true;
														dayFiveAfternoonButton
																.setTag(
																		R.id.b_5_2,
																		"1");
													}
												} else if (j == 2) {
													if (dayFiveEveningSelected) {
														dayFiveEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														dayFiveEveningSelected = false;
														dayFiveEveningButton
																.setTag(
																		R.id.b_5_3,
																		"0");
													} else {
														dayFiveEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														dayFiveEveningSelected = true;
														dayFiveEveningButton
																.setTag(
																		R.id.b_5_3,
																		"1");
													}
												}
											}

										}
									}

									if (allSlotViews.get(i).getTag()
											.equals("6")) {
										for (int j = 0; j < daySixViews.size(); j++) {
											if (v.getId() == daySixViews.get(j)
													.getId()) {
												if (j == 0) {
													if (daySixMorningSelected) {
														daySixMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySixMorningSelected = false;
														daySixMorningButton
																.setTag(
																		R.id.b_6_1,
																		"0");
													} else {
														daySixMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySixMorningSelected = true;
														daySixMorningButton
																.setTag(
																		R.id.b_6_1,
																		"1");
													}
												} else if (j == 1) {
													if (daySixAfternoonSelected) {
														daySixAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySixAfternoonSelected = false;
														daySixAfternoonButton
																.setTag(
																		R.id.b_6_2,
																		"0");
													} else {
														daySixAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySixAfternoonSelected = true;
														daySixAfternoonButton
																.setTag(
																		R.id.b_6_2,
																		"1");
													}
												} else if (j == 2) {
													if (daySixEveningSelected) {
														daySixEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySixEveningSelected = false;
														daySixEveningButton
																.setTag(
																		R.id.b_6_3,
																		"0");
													} else {
														daySixEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySixEveningSelected = true;
														daySixEveningButton
																.setTag(
																		R.id.b_6_3,
																		"1");
													}
												}
											}

										}
									}

									// Day seven is the last check; a button whose plain tag is not
									// "1" to "7" would match none of them and the tap would change
									// nothing.
									if (allSlotViews.get(i).getTag()
											.equals("7")) {
										for (int j = 0; j < daySevenViews.size(); j++) {
											if (v.getId() == daySevenViews
													.get(j).getId()) {
												if (j == 0) {
													if (daySevenMorningSelected) {
														daySevenMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySevenMorningSelected = false;
														daySevenMorningButton
																.setTag(
																		R.id.b_7_1,
																		"0");
													} else {
														daySevenMorningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySevenMorningSelected = true;
														daySevenMorningButton
																.setTag(
																		R.id.b_7_1,
																		"1");
													}
												} else if (j == 1) {
													if (daySevenAfternoonSelected) {
														daySevenAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySevenAfternoonSelected = false;
														daySevenAfternoonButton
																.setTag(
																		R.id.b_7_2,
																		"0");
													} else {
														daySevenAfternoonButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySevenAfternoonSelected = true;
														daySevenAfternoonButton
																.setTag(
																		R.id.b_7_2,
																		"1");
													}
												} else if (j == 2) {
													if (daySevenEveningSelected) {
														daySevenEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_gray);
														daySevenEveningSelected = false;
														daySevenEveningButton
																.setTag(
																		R.id.b_7_3,
																		"0");
													} else {
														daySevenEveningButton
																.setBackgroundResource(R.drawable.style_visit_time_blue);
														daySevenEveningSelected = true;
														daySevenEveningButton
																.setTag(
																		R.id.b_7_3,
																		"1");
													}
												}
											}

										}
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Created during field initialization, before onCreate runs, with a reference to this
	 * activity; it is attached to the save button in bindClickListeners.
	 */
	private View.OnClickListener saveClickListener = new ScheduleSaveClickListener(this);

	/**
	 * Also created during field initialization; bindClickListeners attaches this one listener to
	 * three views.
	 */
	private View.OnClickListener clickListener = new WeekArrowClickListener(this);

	/**
	 * Confirm, cancel and the container share one listener, which tells them apart inside
	 * WeekArrowClickListener. Call this only after initViews, because it dereferences the bound
	 * buttons.
	 */
	final void bindClickListeners() {
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(saveClickListener);
		containerLayout.setOnClickListener(clickListener);
	}

	/**
	 * POSTs the value as the "count" body parameter to ApiUrls.admissionAddUrl, parses the reply
	 * as CodeInfo and passes it to SaveInfoListener. The string is sent unchanged, so any check on
	 * empty or non-numeric input has to happen before this call.
	 */
	final void submitCount(String count) {
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken",
				AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("count", count);
		HttpManager.requestData(HttpRequest.HttpMethod.POST,
				ApiUrls.admissionAddUrl, params, CodeInfo.class, new SaveInfoListener(this));
	}

	/**
	 * Sends one weekday's schedule per call, so saving a full week needs one call per day; each
	 * reply is parsed as CodeInfo and handled by its own SaveCountListener. The four arguments are
	 * sent as given, with no check on their values.
	 */
	final void submitSchedule(String weeksDay, String weeksMorning,
			String weeksAfternoon, String weeksEvening) {
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken",
				AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		// weeksDay uses the same "1" to "7" numbering as the buttons' plain tags and the Time
		// entries read in initViews.
		params.addBodyParameter("weeksDay", weeksDay);
		params.addBodyParameter("weeksMorning", weeksMorning);
		// The body key is spelled "weeksAfternonn", the same spelling as the Time getter
		// getWeeksAfternonn used when reading the schedule back.
		params.addBodyParameter("weeksAfternonn", weeksAfternoon);
		params.addBodyParameter("weeksEvening", weeksEvening);
		// The call returns at once and the reply arrives in the listener, so several
		// submitSchedule calls in a row can be in progress at the same time.
		HttpManager.requestData(HttpRequest.HttpMethod.POST,
				ApiUrls.admissionUrl, params, CodeInfo.class, new SaveCountListener(this));
	}
}
