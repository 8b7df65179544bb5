/*
 * Robolectric tests of finding a department or doctor and booking a slot, either for today or
 * ahead of time. Each test walks the screens from the home tiles. It then checks what they show
 * against the server's own answer to the same query, asked directly with ask. A booking is checked
 * by the drop in a slot's LeftNum, or by the refusal message shown. Static helpers chain these
 * steps, so a test can reach a booking form in one call.
 */
package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.*;
import com.hospital.municipal.result.*;
import com.hospital.municipal.ui.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.*;

import hirondelle.date4j.DateTime;

/** Departments, same-day registration, department doctors and calendars, booking. */
public class BookingTest extends ScreenTestBase {

	/**
	 * Matches the yyyy-MM-dd text of Date35.date, so calendar dates can be compared with the
	 * server's days as strings.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * List ids: general and expert department lists, then the slot lists of the same-day screen
	 * and of a day's plan screen.
	 */
	private static final int GENERAL = R.id.activity_registering_time_pt_list, EXPERT = R.id.activity_registering_time_zj_list,
			TODAY_SLOTS = R.id.activity_register_now_listview, DAY_SLOTS = R.id.activity_doctor_plan_listview;

	/**
	 * Asks the server directly for the departments of one type. Below, type 3 fills the expert
	 * list and type 1 the general list.
	 */
	private static List<String> departNames(String type) throws IOException {
		List<String> names = new ArrayList<String>();
		for (Office o : ask(OfficeResult.class, "DepartInfo/DepartType", "DepartType", type).data) {
			names.add(o.DepartName);
		}
		return names;
	}

	/**
	 * Footer rows are counted by the list's adapter, so they are subtracted to read data rows
	 * only; an empty list gives an empty result.
	 */
	private static List<String> shown(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			texts.add(shown(row(list, i), id));
		}
		return texts;
	}

	private static List<String> departsShown(Activity departs, int list) {
		return shown(list(departs, list), R.id.view_list_registering_time_item_text_name);
	}

	/**
	 * Uses the position as the item id too.
	 */
	private static void clickItem(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/**
	 * The department the screen was opened for, read back from its intent extra.
	 */
	private static Office office(Activity screen) {
		return (Office) screen.getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR);
	}

	/**
	 * Opens main, taps the given tile and follows to the department screen once it has loaded.
	 */
	private static RegisteringTimeActivity departments(int tile) {
		MainActivity main = start(MainActivity.class);
		click(main, tile);
		return followLoaded(main, RegisteringTimeActivity.class);
	}

	/** From the "now" tile to today's slots of a general department. */
	private static RegisteringNowActivity sameDaySlots(int department) {
		RegisteringTimeActivity departs = departments(R.id.activity_main_layout_now);
		clickItem(list(departs, GENERAL), department);
		return followLoaded(departs, RegisteringNowActivity.class);
	}

	/** From the "time" tile to the doctors of the first expert department. */
	private static DoctorListActivity doctors() {
		RegisteringTimeActivity departs = departments(R.id.activity_main_layout_time);
		clickItem(list(departs, EXPERT), 0);
		return followLoaded(departs, DoctorListActivity.class);
	}

	/** A button (info or plan) of the first doctor's row: that doctor's calendar. */
	private static DoctorDateActivity doctorDates(DoctorListActivity doctors, int button) {
		row(list(doctors, R.id.activity_doctor_list), 0).findViewById(button).performClick();
		return followLoaded(doctors, DoctorDateActivity.class);
	}

	/**
	 * The doctor's calendar days as the server gives them, asked with the department and doctor
	 * ids from the screen's intent.
	 */
	private static List<Date35> doctorDays(DoctorDateActivity dates) throws IOException {
		Doctor doctor = (Doctor) dates.getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO);
		return ask(Date35Result.class, "DtNoInfo/week5Check", "DepartId", doctor.departid, "DoctorId", doctor.doctorid).data;
	}

	private static View slotButton(ListView slots, int position) {
		return row(slots, position).findViewById(R.id.view_plan_item_registering);
	}

	/**
	 * Full slots have their book button disabled. It throws instead of returning -1, so a list
	 * with every slot full fails the test at once.
	 */
	private static int firstFree(ListView slots) {
		for (int i = 0; i < slots.getAdapter().getCount(); i++) {
			if (slotButton(slots, i).isEnabled()) {
				return i;
			}
		}
		throw new AssertionError("no slot with places left");
	}

	/**
	 * Looks the list up again for the click, then follows to the form that the slot opens.
	 */
	private static <T extends Activity> T openFirstFree(Activity from, int list, Class<T> form) {
		slotButton(list(from, list), firstFree(list(from, list))).performClick();
		return follow(from, form);
	}

	/** Logged in, the form for a slot on the first bookable day of a doctor's calendar. */
	private static ProfessorRegActivity aheadForm() throws Exception {
		// The book button of the first doctor's row opens the calendar; the first day with Work 1
		// opens that day's plan.
		DoctorDateActivity dates = doctorDates(doctors(), R.id.view_list_doctor_item_button_reg);
		tapDay(dates, firstDay(doctorDays(dates), 1));
		return openFirstFree(followLoaded(dates, DoctorPlanActivity.class), DAY_SLOTS, ProfessorRegActivity.class);
	}

	/** Submits a form that must book: the dialog it shows then asks whether to go on booking. */
	private static AlertDialog booked(Activity form) {
		// Idled so that the dialog following the success answer is shown before it is checked.
		submit(form);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text(R.string.continue_registering), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	/** The calendar colours today and exactly the days of the stand-in's answer, bookable ones in white. */
	private static void assertColoured(FragmentActivity screen, List<Date35> days) {
		// Keys become yyyy-MM-dd strings, and each expected day is removed as it is checked, so
		// the final empty-map check proves that no other day was coloured. Traced: today plus day
		// A (Work 1) and day B (Work 0) must give exactly three entries: white, white and
		// app_normal_color.
		Map<String, Integer> colours = new HashMap<String, Integer>();
		for (Map.Entry<DateTime, Integer> e : calendar(screen).getTextColorForDateTimeMap().entrySet()) {
			// date4j writes YYYY-MM-DD as the same text that DAY writes as yyyy-MM-dd.
			colours.put(e.getKey().format("YYYY-MM-DD"), e.getValue());
		}
		assertEquals((Integer) R.color.app_white, colours.remove(DAY.format(new Date())));
		for (Date35 day : days) {
			// The day's date serves as the failure message.
			assertEquals(day.date, day.Work == 1 ? R.color.app_white : R.color.app_normal_color, (Object) colours.remove(day.date));
		}
		assertEquals(Collections.emptyMap(), colours);
	}

	/**
	 * Returns the first day, in the server's order, whose Work equals the given value. Tests use 1
	 * for a bookable day and 0 for a day off.
	 */
	private static String firstDay(List<Date35> days, int work) {
		for (Date35 day : days) {
			if (day.Work == work) {
				return day.date;
			}
		}
		throw new AssertionError("no day with Work " + work);
	}

	/**
	 * Calls the calendar's listener just as a tap on that date would, with no cell view.
	 */
	private static void tapDay(FragmentActivity screen, String day) throws Exception {
		calendar(screen).getCaldroidListener().onSelectDate(DAY.parse(day), null);
	}

	/**
	 * The time tile opens the department screen on the expert tab, and the now tile opens it on
	 * the general tab. Each tab loads its list on first showing and shows the server's departments
	 * of its type.
	 */
	@Test
	public void tilesOpenTheirTabAndEachTabLoadsItsDepartmentsOnce() throws Exception {
		RegisteringTimeActivity departs = departments(R.id.activity_main_layout_time);
		assertTrue(list(departs, EXPERT).isShown());
		assertFalse(list(departs, GENERAL).isShown());
		List<String> experts = departNames("3");
		assertEquals(experts, departsShown(departs, EXPERT));

		click(departs, R.id.activity_home_layout_company);
		waitForServer();
		assertTrue(list(departs, GENERAL).isShown());
		assertEquals(departNames("1"), departsShown(departs, GENERAL));
		// back on the expert tab its list is there: no new request, its count added to the label once
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(departs, R.id.activity_home_layout_community);
		// A request shows the waiting dialog, so an unchanged count of shown dialogs proves the
		// tab reused its list.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(list(departs, EXPERT).isShown());
		// Traced: with four expert departments the label reads the expert_clinic text followed by
		// (4), exactly once.
		assertEquals(text(R.string.expert_clinic) + "(" + experts.size() + ")",
				shown(departs, R.id.activity_home_text_community));

		assertTrue(list(departments(R.id.activity_main_layout_now), GENERAL).isShown());
	}

	/**
	 * A search keeps the departments whose names contain the text. A search with no match shows
	 * the not-found message, and an empty one brings back the whole list.
	 */
	@Test
	public void officeSearchKeepsMatchesRestoresAllAndTellsWhenNothingMatches() throws Exception {
		RegisteringTimeActivity departs = departments(R.id.activity_main_layout_now);
		List<String> all = departNames("1");
		// The first name's leading two characters, so at least that department matches.
		String part = all.get(0).substring(0, 2);
		List<String> matching = new ArrayList<String>();
		for (String name : all) {
			if (name.contains(part)) {
				matching.add(name);
			}
		}
		// The second search matches nothing: it shows the message and leaves the previous matches
		// on screen, which is why both rounds expect the same list.
		String[][] searches = {{part, null}, {"无此科室", text(R.string.query_office_not_found_tip)}};
		for (String[] search : searches) {
			type(departs, R.id.activity_registering_time_input_office, search[0]);
			click(departs, R.id.activity_registering_time_button_query);
			assertEquals(search[1], toast());
			assertEquals(matching, departsShown(departs, GENERAL));
		}
		type(departs, R.id.activity_registering_time_input_office, "");
		click(departs, R.id.activity_registering_time_button_query);
		assertEquals(all, departsShown(departs, GENERAL));

		// the expert tab searches its own list
		click(departs, R.id.activity_home_layout_community);
		waitForServer();
		// The second expert name is searched whole, so the expert tab shows that department alone.
		String expert = departNames("3").get(1);
		type(departs, R.id.activity_registering_time_input_office, expert);
		click(departs, R.id.activity_registering_time_button_query);
		assertEquals(Collections.singletonList(expert), departsShown(departs, EXPERT));
	}

	/**
	 * The patient is picked from the account's patient list, which prefills the form with name,
	 * card, phone and insurance; the booking then takes one place from the slot.
	 */
	@Test
	public void sameDayBookingForAPickedPatientTakesOnePlace() throws Exception {
		logIn();
		String phone = newPhone();
		// Adds a patient to the account with insurance type 1, and the form later shows it by
		// selecting the city button.
		post("User/addCommon", "Id", loginId(), "SickName", "李四", "CardNo", cardOf(phone), "Phone", phone,
				"SickInsureType", "1");
		RegisteringNowActivity now = sameDaySlots(0);
		RealTimeResult today = ask(RealTimeResult.class, "DtNoInfo/DepartId", "DepartId", office(now).DepartId);
		ListView slots = list(now, TODAY_SLOTS);
		// One row for each slot the server lists for today.
		assertEquals(today.data.size(), slots.getAdapter().getCount());
		int slot = firstFree(slots);
		RealTimeRegActivity form = openFirstFree(now, TODAY_SLOTS, RealTimeRegActivity.class);

		click(form, R.id.activity_text_usual_name);
		Intent pick = nextStarted(form, MineUserListActivity.class);
		MineUserListActivity patients = start(MineUserListActivity.class, pick);
		waitForServer();
		ListView people = list(patients, R.id.activity_mine_user_list_listview);
		// The row is found by the card number it shows, so other patients in the list don't
		// matter.
		clickItem(people, shown(people, R.id.view_registering_text_no).indexOf(cardOf(phone)));
		click(patients, R.id.activity_main_layout_query);
		// Feeds the patient list's result to the form as the answer to its pick intent.
		returnResult(form, pick, patients);
		assertEquals("李四", shown(form, R.id.view_registering_input_name));
		assertEquals(cardOf(phone), shown(form, R.id.view_registering_input_no));
		assertEquals(phone, shown(form, R.id.view_registering_input_phone));
		assertTrue(form.findViewById(R.id.view_registering_button_city).isSelected());

		booked(form);
		RealTimePlan after = ask(RealTimeResult.class, "DtNoInfo/DepartId", "DepartId", office(now).DepartId).data.get(slot);
		// The counts come as strings. Traced: a LeftNum of "5" before must read "4" after.
		assertEquals(Integer.parseInt(today.data.get(slot).LeftNum) - 1, Integer.parseInt(after.LeftNum));
	}

	/**
	 * An expert department has no slots today, so the same-day screen hides its slot list and
	 * shows the no-plan view.
	 */
	@Test
	public void sameDayListShowsTheNoPlanViewForADepartmentWithoutSlotsToday() throws Exception {
		Office expert = ask(OfficeResult.class, "DepartInfo/DepartType", "DepartType", "3").data.get(0);
		RegisteringNowActivity now = start(RegisteringNowActivity.class,
				new Intent().putExtra(Constants.ACTION_REGISTERING_TO_DOCTOR, expert));
		waitForServer();
		assertFalse(now.findViewById(TODAY_SLOTS).isShown());
		assertTrue(now.findViewById(R.id.fragment_doctor_plan_layout_noplan).isShown());
	}

	/**
	 * Both forms check name, card and phone on the device in the rows' order. No failed submit
	 * reaches the server, so the account ends with no bookings.
	 */
	@Test
	public void bothBookingFormsCheckNameCardAndPhoneBeforeSending() throws Exception {
		Object[][] checks = {
				{R.id.view_registering_input_name, "王小明", R.string.name_null},
				{R.id.view_registering_input_no, "12345", R.string.no_null},
				{R.id.view_registering_input_no, cardOf(newPhone()), R.string.user_register_no_error_tip},
				{R.id.view_registering_input_phone, "2345", R.string.phone_null},
				{R.id.view_registering_input_phone, newPhone(), R.string.phone_error}};
		logIn();
		RealTimeRegActivity sameDay = openFirstFree(sameDaySlots(0), TODAY_SLOTS, RealTimeRegActivity.class);
		// The same-day form and the ahead-of-time form go through identical checks.
		for (Activity form : new Activity[] {sameDay, aheadForm()}) {
			submitMendingEachField(form, R.id.view_registering_button_registering, checks);
		}
		assertTrue(ask(RegisteringTypeResult.class, "User/getIds", "UserId", loginId()).data.isEmpty());
	}

	/**
	 * Refusals come back as the server's codes, and each is shown as its own text: 1004 for a
	 * logged-out sender, 1002 for a second booking of the same patient, 1001 for a slot that
	 * filled up.
	 */
	@Test
	public void bookingsAreRefusedWithTheirMessages() throws Exception {
		// the same-day form lets a logged-out user send, which the server refuses
		RegisteringNowActivity now = sameDaySlots(2);
		ListView slots = list(now, TODAY_SLOTS);
		// Last slot of the third general department.
		int slot = slots.getAdapter().getCount() - 1;
		slotButton(slots, slot).performClick();
		RealTimeRegActivity form = follow(now, RealTimeRegActivity.class);
		String phone = newPhone();
		createAccount(phone);
		fill(form, phone);
		submit(form);
		assertEquals(text(R.string.error_1004), toast());
		logIn(phone, "pw123456");
		booked(form);
		submit(form);
		assertEquals(text(R.string.error_1002), toast());

		// the slot fills up while the form for another patient is open; the list then shows it full
		RealTimePlan plan = (RealTimePlan) slots.getAdapter().getItem(slot);
		// The slot's date, which the list put into the form's intent.
		String day = form.getIntent().getStringExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT_DATE);
		String answer;
		// Keeps booking directly while the answer is 1000 and stops at the first other answer,
		// once the slot has no places left.
		do {
			answer = bookDirectly("0", office(now).DepartId, "", day, plan.StartTime, plan.EndTime).MsgType;
		} while ("1000".equals(answer));
		fill(form, newPhone());
		submit(form);
		assertEquals(text(R.string.error_1001), toast());
		// Opening the list again loads fresh counts, so the full slot's button is disabled and
		// reads no_left.
		View full = slotButton(list(sameDaySlots(2), TODAY_SLOTS), slot);
		assertFalse(full.isEnabled());
		assertEquals(text(R.string.no_left), ((TextView) full).getText().toString());
		// Cancels every booking the account holds, so the ahead-of-time booking for the same phone
		// starts with none.
		for (RegisteringType booking : ask(RegisteringTypeResult.class, "User/getIds", "UserId", loginId()).data) {
			cancel(booking.Id);
		}

		// The form opens on the first bookable day; booking twice for one patient is refused there
		// too.
		ProfessorRegActivity ahead = aheadForm();
		fill(ahead, phone);
		booked(ahead);
		submit(ahead);
		assertEquals(text(R.string.error_1002), toast());
	}

	/**
	 * The department's calendar leads through the doctors working on a day to that doctor's slots
	 * for the day. A slot opens login when logged out and the form once logged in, and the form
	 * ends on a summary screen.
	 */
	@Test
	public void departmentCalendarLeadsToADoctorsSlotWhichBooksOnceLoggedIn() throws Exception {
		DoctorListActivity doctors = doctors();
		Office office = office(doctors);
		assertEquals(ask(DoctorResult.class, "DoctorInfo/DepartId", "DepartId", office.DepartId).data.size(),
				list(doctors, R.id.activity_doctor_list).getAdapter().getCount());
		// The calendar tab of the doctor list shows the department's calendar.
		click(doctors, R.id.activity_home_layout_community);
		waitForServer();
		List<Date35> days = ask(Date35Result.class, "DtNoInfo/week5Check", "DepartId", office.DepartId).data;
		assertColoured(doctors, days);
		String day = firstDay(days, 1);
		tapDay(doctors, day);
		DoctorTypeActivity working = followLoaded(doctors, DoctorTypeActivity.class);
		List<String> names = new ArrayList<String>();
		for (DoctorNew d : ask(DoctorNewResult.class, "DtNoInfo/day35Doctors", "DepartId", office.DepartId, "day", day).data) {
			// Each name is wrapped in the name_tip format, as the list row shows it.
			names.add(working.getString(R.string.name_tip, d.DoctorName));
		}
		ListView list = list(working, R.id.activity_doctor_list);
		assertEquals(names, shown(list, R.id.view_list_doctor_item_text_name));
		row(list, 0).findViewById(R.id.view_list_doctor_item_button_reg).performClick();
		DoctorInfoPlanActivity plan = followLoaded(working, DoctorInfoPlanActivity.class);
		assertEquals(plan.getString(R.string.registering_date, day), shown(plan, R.id.view_doctor_plan_text_date));
		ListView slots = list(plan, DAY_SLOTS);
		Plan chosen = (Plan) slots.getAdapter().getItem(firstFree(slots));
		assertEquals(ask(DayPlanResult.class, "DtNoInfo/day", "DepartId", office.DepartId, "DoctorId", chosen.DoctorId,
				"day", day).data.list.size(), slots.getAdapter().getCount());

		// logged out, the slot opens the login screen; logged in, the booking form
		slotButton(slots, firstFree(slots)).performClick();
		// Logged out, the slot leads to login rather than to the form.
		follow(plan, UserLoginActivity.class);
		String phone = logIn();
		ProfessorRegActivity form = openFirstFree(plan, DAY_SLOTS, ProfessorRegActivity.class);
		// the number and time that the stand-in hands out next: those of a booking made and cancelled again
		RegisteringResult probe = bookDirectly("1", office.DepartId, chosen.DoctorId, day, chosen.StartTime, chosen.EndTime);
		// Cancelled so that the place is free again for the form's own booking.
		cancel(probe.Id);
		fill(form, phone);
		// Answering no to further booking moves on to the summary screen.
		booked(form).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProfessorRegSubmitActivity done = follow(form, ProfessorRegSubmitActivity.class);
		assertEquals(probe.ReserveNo, shown(done, R.id.view_registering_text_register_no));
		assertEquals(probe.getTime, shown(done, R.id.view_registering_text_get_time));
		assertEquals(chosen.dateName, shown(done, R.id.activity_professor_reg_text_time));
	}

	/**
	 * The info button opens the doctor's calendar screen with an info panel of name, hospital,
	 * department, remark and icon. A bookable day there leads to its slots, and one booking lowers
	 * the slot's LeftNum by one.
	 */
	@Test
	public void doctorCalendarShowsTheDoctorAndBooksOneOfItsDays() throws Exception {
		logIn();
		DoctorListActivity doctors = doctors();
		Doctor doctor = ask(DoctorResult.class, "DoctorInfo/DepartId", "DepartId", office(doctors).DepartId).data.get(0);
		DoctorDateActivity dates = doctorDates(doctors, R.id.view_list_doctor_item_button_info);
		assertTrue(dates.findViewById(R.id.activity_doctor_list_info).isShown());
		assertEquals(dates.getString(R.string.registering_list_name, doctor.doctorname), shown(dates, R.id.view_doctor_info_text_name));
		assertEquals(dates.getString(R.string.registering_list_hosptial, text(R.string.hosptial_name)),
				shown(dates, R.id.view_doctor_info_text_hosptial));
		assertEquals(dates.getString(R.string.registering_list_office, doctor.departname), shown(dates, R.id.view_doctor_info_text_office));
		assertEquals(doctor.remark, shown(dates, R.id.view_doctor_info_text_goodfor));
		ImageView image = (ImageView) dates.findViewById(R.id.view_doctor_info_image_icon);
		// Checked by the resource that Robolectric records the drawable was created from.
		assertEquals(R.drawable.icon_normal, shadowOf(image.getDrawable()).getCreatedFromResId());

		click(dates, R.id.activity_home_layout_community);
		assertTrue(dates.findViewById(R.id.activity_doctor_date_layout_date_all).isShown());
		List<Date35> days = doctorDays(dates);
		assertColoured(dates, days);
		String day = firstDay(days, 1);
		tapDay(dates, day);
		DoctorPlanActivity plan = followLoaded(dates, DoctorPlanActivity.class);
		// Query arguments as name and value pairs, reused for the slot counts before and after
		// booking.
		String[] slotsOfDay = {"DepartId", doctor.departid, "DoctorId", doctor.doctorid, "day", day};
		List<Plan> before = ask(DayPlanResult.class, "DtNoInfo/day", slotsOfDay).data.list;
		ListView slots = list(plan, DAY_SLOTS);
		assertEquals(before.size(), slots.getAdapter().getCount());
		int slot = firstFree(slots);
		ProfessorRegActivity form = openFirstFree(plan, DAY_SLOTS, ProfessorRegActivity.class);
		fill(form, newPhone());
		booked(form);
		assertEquals(Integer.parseInt(before.get(slot).LeftNum) - 1,
				Integer.parseInt(ask(DayPlanResult.class, "DtNoInfo/day", slotsOfDay).data.list.get(slot).LeftNum));
	}

	/**
	 * A search keeps only the matching doctors, and a search that finds nothing leaves them on
	 * screen. Calendar taps open nothing for today on the department calendar or for a day off on
	 * a doctor's calendar.
	 */
	@Test
	public void doctorSearchAndCalendarTapsOpenOnlyBookableDays() throws Exception {
		DoctorListActivity doctors = doctors();
		ListView list = list(doctors, R.id.activity_doctor_list);
		List<String> all = shown(list, R.id.view_list_doctor_item_text_name);
		// The second name's last two characters; the expected result is that doctor alone.
		String part = all.get(1).substring(all.get(1).length() - 2);
		String[][] searches = {{part, null}, {"无此医生", text(R.string.query_doctor_not_found_tip)}};
		for (String[] search : searches) {
			type(doctors, R.id.activity_doctor_list_input_name, search[0]);
			click(doctors, R.id.activity_doctor_list_button_query);
			assertEquals(search[1], toast());
			// The second, unmatched search also leaves that one doctor shown.
			assertEquals(all.subList(1, 2), shown(list, R.id.view_list_doctor_item_text_name));
		}
		type(doctors, R.id.activity_doctor_list_input_name, "");
		click(doctors, R.id.activity_doctor_list_button_query);
		assertEquals(all, shown(list, R.id.view_list_doctor_item_text_name));

		// today is not in the department's calendar, and a doctor's day off is not bookable
		click(doctors, R.id.activity_home_layout_community);
		waitForServer();
		// Today is tapped on the department calendar.
		tapDay(doctors, DAY.format(new Date()));
		assertNull(shadowOf(doctors).getNextStartedActivity());
		DoctorDateActivity dates = doctorDates(doctors, R.id.view_list_doctor_item_button_reg);
		// A day with Work 0 is tapped; no started activity means the tap was ignored.
		tapDay(dates, firstDay(doctorDays(dates), 0));
		assertNull(shadowOf(dates).getNextStartedActivity());
	}
}
