/*
 * Covers the account side of the app under Robolectric. Some tests book through the server and
 * check how the my-registrations lists show, cancel or refuse to cancel that booking. Others add,
 * edit, delete and pick the account's patients, check how the chosen patient fills the booking
 * form, and walk the doctor's week plan from tab to form. The helpers at the end chain together:
 * doctor finds a doctor by isexpert, bookableDay fetches its first Work == 1 day with free slots,
 * and book or bookingForm act on that day.
 */
package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.Date35;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.Plan;
import com.hospital.municipal.model.User;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.result.DayPlan;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.result.DoctorResult;
import com.hospital.municipal.result.OfficeResult;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.ui.AboutActivity;
import com.hospital.municipal.ui.DevelopingActivity;
import com.hospital.municipal.ui.MainActivity;
import com.hospital.municipal.ui.MessageActivity;
import com.hospital.municipal.ui.MineAddActivity;
import com.hospital.municipal.ui.MineRegisteringActivity;
import com.hospital.municipal.ui.MineRegisteringListActivity;
import com.hospital.municipal.ui.MineUpdateActivity;
import com.hospital.municipal.ui.MineUserListActivity;
import com.hospital.municipal.ui.ProfessorRegActivity;
import com.hospital.municipal.ui.RegisteringListActivity;
import com.hospital.municipal.ui.RegisteringTimeActivity;
import com.hospital.municipal.view.DoctorType;
import com.hospital.municipal.view.RegisteringType;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** My registrations, the account's patients, the doctor's week plan and the other screens. */
public class MineTest extends ScreenTestBase {

	@Test
	public void myRegistrationsListEachStatusAndCancelAnExpertBooking() throws Exception {
		String phone = logIn();
		// isexpert "1" gives a doctor whose bookings offer a cancel button, as the next test
		// checks against a doctor with "0".
		Doctor doctor = doctor("1");
		DayPlan day = bookableDay(doctor);
		Plan slot = day.list.get(0);
		// Booked directly on the server with the account's own card, so the app's lists have one
		// real booking to show. ReserveNo is kept to identify that row later.
		String reserveNo = book(doctor, day.date, slot, cardOf(phone)).ReserveNo;

		MainActivity main = start(MainActivity.class);
		click(main, R.id.fragment_home_layout_registering_list);
		MineRegisteringActivity mine = follow(main, MineRegisteringActivity.class);
		// For this account, statuses "2" and "0" start empty, and each shows its none view.
		assertTrue(listOf(mine, R.id.fragment_mine_layout_ready, "2", R.string.mine_registering_title_ready)
				.findViewById(R.id.activity_mine_registering_list_none).isShown());
		assertTrue(listOf(mine, R.id.fragment_mine_layout_close, "0", R.string.mine_registering_title_close)
				.findViewById(R.id.activity_mine_registering_list_none).isShown());

		// Status "1" must list the booking just made as its only row.
		MineRegisteringListActivity booked = listOf(mine, R.id.fragment_mine_layout_seen, "1", R.string.mine_registering_title_seen);
		ListView list = booked.findViewById(R.id.activity_mine_registering_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals(Constants.HOSPTIAL_NAME, shown(row, R.id.mine_registering_type_text_2));
		assertEquals(doctor.departname, shown(row, R.id.mine_registering_type_text_3));
		assertEquals(doctor.doctorname, shown(row, R.id.mine_registering_type_text_4));
		// For day D and start time S, the row shows "D S".
		assertEquals(day.date + " " + slot.StartTime, shown(row, R.id.mine_registering_type_text_6));
		assertEquals(reserveNo, shown(row, R.id.mine_registering_type_text_8));

		// Taps cancel and answers the confirm dialog positively. The toast must equal this
		// literal, and the list then switches to its none view.
		row.findViewById(R.id.mine_registering_type_button_submit).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForServer();
		assertEquals("退号成功", toast());
		assertTrue(booked.findViewById(R.id.activity_mine_registering_list_none).isShown());
		assertFalse(list.isShown());

		// The cancelled booking appears under status "0" with the same reserve number and no
		// cancel button.
		MineRegisteringListActivity cancelled = listOf(mine, R.id.fragment_mine_layout_close, "0", R.string.mine_registering_title_close);
		list = cancelled.findViewById(R.id.activity_mine_registering_list);
		assertEquals(1, list.getAdapter().getCount());
		row = row(list, 0);
		assertEquals(reserveNo, shown(row, R.id.mine_registering_type_text_8));
		assertEquals(View.GONE, row.findViewById(R.id.mine_registering_type_button_submit).getVisibility());
		// Cancelling must give the place back. The first free slot has the same start time and
		// LeftNum as before the booking, and both values are joined for a single comparison.
		Plan again = bookableDay(doctor).list.get(0);
		assertEquals(slot.StartTime + slot.LeftNum, again.StartTime + again.LeftNum);
	}

	@Test
	public void onlyComingExpertBookingsOfferCancelAndOnlyASuccessReloads() throws Exception {
		String phone = logIn();
		Doctor expert = doctor("1"), other = doctor("0");
		DayPlan expertDay = bookableDay(expert), otherDay = bookableDay(other);
		// Only the expert booking's Id is kept, so it can be cancelled on the server behind the
		// app's back below.
		String expertId = book(expert, expertDay.date, expertDay.list.get(0), cardOf(phone)).Id;
		book(other, otherDay.date, otherDay.list.get(0), cardOf(phone));

		MineRegisteringListActivity booked = start(MineRegisteringListActivity.class,
				new Intent().putExtra(Constants.ACTION_REGISTERING_LIST_TO_LIST, "1"));
		waitForServer();
		ListView list = booked.findViewById(R.id.activity_mine_registering_list);
		assertEquals(2, list.getAdapter().getCount());
		View expertRow = null;
		// Rows are matched by the doctor name they show. Only the expert row may show a cancel
		// button, and expertRow ends up holding that row.
		for (int i = 0; i < 2; i++) {
			View row = row(list, i);
			boolean isExpert = expert.doctorname.equals(shown(row, R.id.mine_registering_type_text_4));
			assertEquals(isExpert ? View.VISIBLE : View.GONE, row.findViewById(R.id.mine_registering_type_button_submit).getVisibility());
			expertRow = isExpert ? row : expertRow;
		}

		// cancelled meanwhile elsewhere: the server's refusal is shown and the list is not reloaded
		cancel(expertId);
		// The adapter is kept so assertSame can show the list was not rebuilt after the refused
		// cancel.
		Object adapter = list.getAdapter();
		expertRow.findViewById(R.id.mine_registering_type_button_submit).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForServer();
		// The toast must carry this refusal literal.
		assertEquals("该预约已退号", toast());
		assertSame(adapter, list.getAdapter());
	}

	@Test
	public void patientsAreListedAddedUpdatedAndDeleted() throws Exception {
		String phone = logIn();
		MainActivity main = mineTab();
		click(main, R.id.fragment_mine_layout_mine);
		// launch keeps the controller so the screen can be paused and resumed later. That is how
		// the list reloads after the add and update screens finish.
		ActivityController<MineUserListActivity> controller = launch(MineUserListActivity.class,
				nextStarted(main, MineUserListActivity.class));
		MineUserListActivity users = controller.get();
		waitForServer();
		ListView list = users.findViewById(R.id.activity_mine_user_list_listview);
		// The new account lists only its holder, preselected and without a delete button.
		assertEquals(1, list.getAdapter().getCount());
		View self = row(list, 0);
		assertEquals(cardOf(phone), shown(self, R.id.view_registering_text_no));
		assertTrue(self.findViewById(R.id.view_list_user_item_done).isSelected());
		assertEquals(View.GONE, self.findViewById(R.id.view_list_user_item_delete).getVisibility());

		click(users, R.id.activity_main_layout_add);
		MineAddActivity add = follow(users, MineAddActivity.class);
		// The card comes from a fresh phone, so it is new to the server.
		String card = cardOf(newPhone());
		type(add, R.id.view_registering_input_name, "李小红");
		type(add, R.id.view_registering_input_no, card);
		type(add, R.id.view_registering_input_phone, "13700000001");
		click(add, R.id.activity_main_layout_add);
		waitForServer();
		assertEquals(text(R.string.query_add_success), toast());
		// The add screen finishes on success. The new patient shows only after the pause and
		// resume that follow.
		assertTrue(add.isFinishing());
		controller.pause().resume();
		waitForServer();
		assertEquals(2, list.getAdapter().getCount());
		View added = row(list, 1);
		assertEquals("李小红", shown(added, R.id.view_registering_text_name));
		// A patient added without choosing a type shows type_myself.
		assertEquals(text(R.string.type_myself), shown(added, R.id.view_registering_text_type));

		added.findViewById(R.id.view_list_user_item_update).performClick();
		MineUpdateActivity update = follow(users, MineUpdateActivity.class);
		assertEquals(card, shown(update, R.id.view_registering_input_no));
		type(update, R.id.view_registering_input_name, "李小兰");
		// Tapping the city button switches the patient type, which the row then shows as
		// type_city.
		click(update, R.id.view_registering_button_city);
		click(update, R.id.activity_main_layout_add);
		waitForServer();
		assertTrue(update.isFinishing());
		controller.pause().resume();
		waitForServer();
		View updated = row(list, 1);
		assertEquals("李小兰", shown(updated, R.id.view_registering_text_name));
		assertEquals(text(R.string.type_city), shown(updated, R.id.view_registering_text_type));

		// The row is selected first. Delete is tapped twice: the negative answer must keep both
		// rows, and the positive one deletes with delete_success.
		list.performItemClick(updated, 1, 1);
		View delete = updated.findViewById(R.id.view_list_user_item_delete);
		delete.performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		delete.performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForServer();
		assertEquals(text(R.string.delete_success), toast());
		assertEquals(1, list.getAdapter().getCount());
		// Leaving through the registering button must clear MainApplication.currentUser.
		click(users, R.id.activity_main_layout_registering);
		assertNull(MainApplication.currentUser);
	}

	@Test
	public void addingAPatientChecksEachFieldInTurn() {
		MineAddActivity add = start(MineAddActivity.class);
		// Each row holds a field, the value typed into it and the tip expected at that point. The
		// order follows the form's checks: name, then card, then phone.
		Object[][] steps = {
				{R.id.view_registering_input_name, "李小红", R.string.name_null},
				{R.id.view_registering_input_no, "12345", R.string.no_null},
				{R.id.view_registering_input_no, cardOf(newPhone()), R.string.user_register_no_error_tip},
				{R.id.view_registering_input_phone, "2345", R.string.phone_null},
				{R.id.view_registering_input_phone, "13700000002", R.string.phone_error},
		};
		submitMendingEachField(add, R.id.activity_main_layout_add, steps);
		// No dialog may have opened, and the screen must still be running after every step.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(add.isFinishing());
	}

	@Test
	public void theChosenPatientPrefillsTheBookingFormAndItsUsualNamePicksAnother() throws Exception {
		String phone = logIn();
		// Adds a second patient through the server with SickInsureType "1", so the list holds the
		// holder at row 0 and this patient at row 1.
		post("User/addCommon", "Id", loginId(), "CardNo", cardOf(newPhone()), "SickName", "李小红",
				"Phone", "13700000003", "SickInsureType", "1");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.fragment_home_layout_user_list);
		MineUserListActivity users = follow(main, MineUserListActivity.class);
		waitForServer();
		ListView list = users.findViewById(R.id.activity_mine_user_list_listview);
		// Tapping row 1 moves the selection off the holder's row onto row 1.
		list.performItemClick(row(list, 1), 1, 1);
		assertFalse(row(list, 0).findViewById(R.id.view_list_user_item_done).isSelected());
		assertTrue(row(list, 1).findViewById(R.id.view_list_user_item_done).isSelected());
		click(users, R.id.activity_main_layout_registering);
		// The registering button must start RegisteringTimeActivity with RegisteringTypeNow.
		assertEquals(RegisteringType.RegisteringTypeNow, nextStarted(users, RegisteringTimeActivity.class)
				.getSerializableExtra(Constants.ACTION_MAIN_REGISTERING_TYPE));

		// The form opened from the week plan is filled from the chosen patient. SickInsureType "1"
		// shows as the city button selected.
		ProfessorRegActivity form = bookingForm(weekPlan(doctor("1"), DoctorType.DoctorTypePlan));
		assertEquals("李小红", shown(form, R.id.view_registering_input_name));
		assertEquals("13700000003", shown(form, R.id.view_registering_input_phone));
		assertTrue(form.findViewById(R.id.view_registering_button_city).isSelected());

		// The usual-name link opens the picker. The test starts the picker from that intent, picks
		// row 0 and confirms.
		click(form, R.id.activity_text_usual_name);
		Intent pick = nextStarted(form, MineUserListActivity.class);
		MineUserListActivity picker = start(MineUserListActivity.class, pick);
		waitForServer();
		list = picker.findViewById(R.id.activity_mine_user_list_listview);
		list.performItemClick(row(list, 0), 0, 0);
		click(picker, R.id.activity_main_layout_query);
		assertTrue(picker.isFinishing());
		// Hands the picker's result to the form. The form then refills with the holder's card and
		// phone, with the myself button selected.
		returnResult(form, pick, picker);
		assertEquals(cardOf(phone), shown(form, R.id.view_registering_input_no));
		assertEquals(phone, shown(form, R.id.view_registering_input_phone));
		assertTrue(form.findViewById(R.id.view_registering_button_myself).isSelected());
	}

	@Test
	public void pickingOffersNoEditingAndConfirmsTheAccountHolderByDefault() throws Exception {
		String phone = logIn();
		// This patient is added without SickInsureType, so the list holds two rows.
		post("User/addCommon", "Id", loginId(), "CardNo", cardOf(newPhone()), "SickName", "李小红", "Phone", "13700000004");
		MineUserListActivity picker = start(MineUserListActivity.class,
				new Intent().putExtra(Constants.ACTION_REG_TO_USER_LIST, true));
		waitForServer();
		assertFalse(picker.findViewById(R.id.activity_main_layout_operator).isShown());
		ListView list = picker.findViewById(R.id.activity_mine_user_list_listview);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, row(list, i).findViewById(R.id.view_list_user_item_delete).getVisibility());
		}
		// Confirming without tapping any row returns RESULT_OK with the holder's User.
		click(picker, R.id.activity_main_layout_query);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		User chosen = (User) shadowOf(picker).getResultIntent().getSerializableExtra(Constants.ACTION_USER_TO_REG_RESULT);
		assertEquals(cardOf(phone), chosen.card_no);
	}

	@Test
	public void confirmingAPickWhoseListFailedToLoadCancelsIt() {
		// a phone that never logged in: the server knows no account of it
		Settings.Secure.putString(MainApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6a7b");
		MineUserListActivity picker = start(MineUserListActivity.class,
				new Intent().putExtra(Constants.ACTION_REG_TO_USER_LIST, true));
		waitForServer();
		// With no list loaded, confirming finishes the picker with RESULT_CANCELED rather than a
		// user.
		click(picker, R.id.activity_main_layout_query);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void doctorWeekPlanShowsTheDoctorAndAWeekOfPagesWhoseSlotOpensTheBookingForm() throws Exception {
		String phone = logIn();
		Doctor doctor = doctor("1");
		// DoctorTypeInfo opens the screen on the doctor info section, with name and office
		// formatted into their strings.
		RegisteringListActivity plan = weekPlan(doctor, DoctorType.DoctorTypeInfo);
		assertTrue(plan.findViewById(R.id.activity_registering_list_info).isShown());
		assertEquals(plan.getString(R.string.registering_list_name, doctor.doctorname),
				shown(plan, R.id.view_doctor_info_text_name));
		assertEquals(plan.getString(R.string.registering_list_office, doctor.departname),
				shown(plan, R.id.view_doctor_info_text_office));

		// The community button switches to the plan section, whose tab strip must hold seven tabs.
		click(plan, R.id.activity_home_layout_community);
		assertTrue(plan.findViewById(R.id.activity_registering_list_plan).isShown());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(7, tabs.getChildCount());

		ProfessorRegActivity form = bookingForm(plan);
		assertEquals(doctor.doctorname, shown(form, R.id.activity_professor_reg_text_name));

		// opened without an office, the week is asked for by the doctor alone, and its slot is booked
		plan = start(RegisteringListActivity.class, new Intent().putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO, doctor));
		waitForServer();
		// Here the whole form is submitted, so the query made with the doctor alone must yield
		// real bookable slots.
		bookThroughForm(bookingForm(plan), phone);
	}

	@Test
	public void aboutMessageAndDevelopingScreensOpenAndTheirTitleBackClosesThem() throws Exception {
		logIn();
		MainActivity main = mineTab();
		click(main, R.id.fragment_mine_layout_about);
		// Only About is reached by a tap; the message and developing screens are started directly.
		// Each title must match its string, and the back image must finish its screen.
		Activity[] screens = {follow(main, AboutActivity.class), start(MessageActivity.class), start(DevelopingActivity.class)};
		int[] titles = {R.string.about, R.string.tab_message, R.string.app_name};
		for (int i = 0; i < screens.length; i++) {
			assertEquals(text(titles[i]), shown(screens[i], R.id.view_title_text_title));
			click(screens[i], R.id.view_title_image_back);
			assertTrue(screens[i].isFinishing());
		}
	}

	// ---- helpers ----

	/** Opens a row of my registrations, checking the status it sends and the list's title. */
	private static MineRegisteringListActivity listOf(MineRegisteringActivity mine, int rowId, String status, int title) {
		click(mine, rowId);
		Intent intent = nextStarted(mine, MineRegisteringListActivity.class);
		// The status extra is checked before the list starts, so a row wired to the wrong status
		// fails here.
		assertEquals(status, intent.getStringExtra(Constants.ACTION_REGISTERING_LIST_TO_LIST));
		MineRegisteringListActivity list = start(MineRegisteringListActivity.class, intent);
		waitForServer();
		assertEquals(text(title), shown(list, R.id.view_title_text_title));
		return list;
	}

	/** The doctor's week plan, started with the extras that DoctorAdapter sends for a doctor without office. */
	private static RegisteringListActivity weekPlan(Doctor doctor, DoctorType type) {
		// The office is built from the doctor's own department id and name.
		Office office = new Office();
		office.DepartId = doctor.departid;
		office.DepartName = doctor.departname;
		RegisteringListActivity plan = start(RegisteringListActivity.class, new Intent()
				.putExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN, type)
				.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO, doctor)
				.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE, office));
		waitForServer();
		return plan;
	}

	/** Taps the tab of the doctor's first bookable day in the week plan, then its first free slot. */
	private static ProfessorRegActivity bookingForm(RegisteringListActivity plan) throws IOException {
		// The day comes from bookableDay, so full slots are already gone and index 0 is the first
		// free slot.
		DayPlan day = bookableDay(plan.getDoctor());
		String time = day.list.get(0).StartTime + "-" + day.list.get(0).EndTime;
		// Switches to the plan section before the tabs are searched.
		click(plan, R.id.activity_home_layout_community);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.tabs)).getChildAt(0);
		int page = 0, slot = 0;
		// Tab labels are the day strings themselves, and the loop stops at the tab equal to
		// day.date.
		while (!day.date.equals(((TextView) tabs.getChildAt(page)).getText().toString())) {
			page++;
		}
		tabs.getChildAt(page).performClick();
		// Idling the main looper lets the pager settle on the tapped page, so its fragment exists.
		shadowOf(Looper.getMainLooper()).idle();
		// The page fragment is found by the tag form android:switcher:<pager id>:<position> that
		// FragmentPagerAdapter gives its pages.
		View fragment = plan.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
		assertEquals(day.date, shown(fragment, R.id.fragment_doctor_plan_text_date));
		ListView slots = fragment.findViewById(R.id.fragment_doctor_plan_listview);
		// Slots are matched by their "start-end" label, not by index, since the page lists full
		// slots too.
		while (!time.equals(shown(row(slots, slot), R.id.view_plan_item_time))) {
			slot++;
		}
		row(slots, slot).findViewById(R.id.view_plan_item_registering).performClick();
		Intent intent = nextStarted(plan, ProfessorRegActivity.class);
		// The form intent must carry the tapped day under ACTION_PLAN_TO_PROFESSOR_RESULT.
		assertEquals(day.date, intent.getStringExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT));
		return start(ProfessorRegActivity.class, intent);
	}

	/** The first doctor of the expert departments whose isexpert is the given one. */
	private static Doctor doctor(String isExpert) throws IOException {
		// Departments of DepartType "3" are searched in server order, and each department's
		// doctors in turn. The first doctor whose isexpert equals the argument is returned; if
		// none matches, an AssertionError is thrown.
		for (Office office : ask(OfficeResult.class, "DepartInfo/DepartType", "DepartType", "3").data) {
			for (Doctor doctor : ask(DoctorResult.class, "DoctorInfo/DepartId", "DepartId", office.DepartId).data) {
				if (isExpert.equals(doctor.isexpert)) {
					return doctor;
				}
			}
		}
		throw new AssertionError("no doctor with isexpert " + isExpert);
	}

	/** The free slots of the doctor's first bookable day in the server's calendar. */
	private static DayPlan bookableDay(Doctor doctor) throws IOException {
		// Only the first Work == 1 day is used. Its slots with LeftNum "0" are removed in place,
		// so the returned list may be empty.
		for (Date35 day : ask(Date35Result.class, "DtNoInfo/week5Check", "DepartId", doctor.departid, "DoctorId", doctor.doctorid).data) {
			if (day.Work == 1) {
				DayPlan slots = ask(DayPlanResult.class, "DtNoInfo/day", "DepartId", doctor.departid, "DoctorId", doctor.doctorid,
						"day", day.date).data;
				slots.list.removeIf(slot -> "0".equals(slot.LeftNum));
				return slots;
			}
		}
		throw new AssertionError("no bookable day");
	}

	/** Books the slot for the logged-in account, with the parameters of ProfessorRegActivity that the server reads. */
	private static RegisteringResult book(Doctor doctor, String day, Plan slot, String card) throws IOException {
		// SickName is fixed; the card decides whose booking it is, and UserId ties it to the
		// logged-in account. The test fails unless MsgType is "1000".
		RegisteringResult result = ask(RegisteringResult.class, "YyNo", "DoctorId", doctor.doctorid, "DepartId", doctor.departid,
				"SickName", "张三", "CardNo", card, "BeginTime", slot.StartTime, "EndTime", slot.EndTime,
				"SeeDoctorDate", day, "UserId", loginId(), "Yy", "1");
		assertEquals("1000", result.MsgType);
		return result;
	}
}
