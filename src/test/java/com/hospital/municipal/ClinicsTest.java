/*
 * Drives the expert, special and union clinic flows end to end under Robolectric. Each test logs
 * in, opens a screen from a home tile and compares its lists and calendars with answers it fetches
 * from the server itself through ask, then walks from a calendar day to a slot and the booking
 * form. tapFirstBookableDay and bookFirstFreeSlot are shared by all three paths; each flow passes
 * its own server path and parameter pairs. bookFirstFreeSlot reads the phone field, so it only
 * works after openFromHome has set it.
 */
package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.Date35;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.Plan;
import com.hospital.municipal.model.RegisteringType;
import com.hospital.municipal.model.SpecialDoctor;
import com.hospital.municipal.model.SpecialName;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.result.DoctorResult;
import com.hospital.municipal.result.SpecialDoctorResult;
import com.hospital.municipal.result.SpecialNameResult;
import com.hospital.municipal.ui.DoctorActivity;
import com.hospital.municipal.ui.DoctorDateActivity;
import com.hospital.municipal.ui.DoctorPlanActivity;
import com.hospital.municipal.ui.DoctorUnionActivity;
import com.hospital.municipal.ui.MainActivity;
import com.hospital.municipal.ui.MineRegisteringListActivity;
import com.hospital.municipal.ui.ProfessorRegActivity;
import com.hospital.municipal.ui.SpecialDoctorListActivity;
import com.hospital.municipal.ui.SpecialListActivity;
import com.hospital.municipal.ui.UnionDateActivity;
import com.hospital.municipal.ui.UnionPlanActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Famous experts, special clinics and union clinics, booked from the home tiles. */
public class ClinicsTest extends ScreenTestBase {

	/**
	 * The five union tiles in screen order. Entry n pairs with UNION_NAMES[n], UNION_INFOS[n] and
	 * the doctor id built as "ZJZ" + (n + 1) in the tests, so the three arrays must keep the same
	 * length and order.
	 */
	private static final int[] UNION_TILES = {R.id.activity_doctor_union_layout_1, R.id.activity_doctor_union_layout_2,
			R.id.activity_doctor_union_layout_3, R.id.activity_doctor_union_layout_4, R.id.activity_doctor_union_layout_5};
	private static final int[] UNION_NAMES = {R.string.union_group_1, R.string.union_group_2, R.string.union_group_3,
			R.string.union_group_4, R.string.union_group_5};
	private static final int[] UNION_INFOS = {R.string.union_info_1, R.string.union_info_2, R.string.union_info_3,
			R.string.union_info_4, R.string.union_info_5};

	/**
	 * Formats a string resource with one argument through the application context, so expected
	 * labels can be built without a screen.
	 */
	private static String text(int id, Object arg) {
		return MainApplication.getContext().getString(id, arg);
	}

	/** The phone of this test's account. */
	private String phone;

	/** The screen that a home tile opens for a new logged-in user, with the server's answers shown. */
	private <T extends Activity> T openFromHome(int tile, Class<T> screen) throws Exception {
		// The phone is kept because bookFirstFreeSlot later fills the booking form with it.
		phone = logIn();
		MainActivity main = start(MainActivity.class);
		click(main, tile);
		return followLoaded(main, screen);
	}

	/** Row i of a list as its adapter shows it. */
	private static View row(Activity screen, int listId, int i) {
		return row((ListView) screen.findViewById(listId), i);
	}

	/**
	 * The list's raw adapter, read for counts and items rather than rendered rows.
	 */
	private static Adapter adapter(Activity screen, int listId) {
		return ((ListView) screen.findViewById(listId)).getAdapter();
	}

	/**
	 * Checks the screen's calendar against the server's from entry `from` on (bookable days white,
	 * the others grey), checks that a tap on a day that can't be booked opens nothing, then taps
	 * the first bookable day. Answers that day.
	 */
	private static String tapFirstBookableDay(FragmentActivity screen, int from, String path, String... params)
			throws Exception {
		CaldroidFragment calendar = calendar(screen);
		// Fetches the same 35-entry calendar from the server, so the colours are checked against
		// live data rather than fixed expectations.
		List<Date35> days = ask(Date35Result.class, path, params).data;
		assertEquals(35, days.size());
		// Only the first bookable and the first closed day from `from` on are remembered, but
		// every later entry is still colour-checked.
		Date bookable = null, closed = null;
		String day = null;
		// Entries before `from` are neither colour-checked nor candidates for a tap.
		for (Date35 d : days.subList(from, days.size())) {
			Date date = CalendarHelper.getDateFromString(d.date, "yyyy-MM-dd");
			// Work == 1 must show as app_white and any other Work value as app_normal_color. The
			// colour map is keyed by the DateTime that CalendarHelper derives from the yyyy-MM-dd
			// string of each entry.
			assertEquals(d.date, (Integer) (d.Work == 1 ? R.color.app_white : R.color.app_normal_color),
					calendar.getTextColorForDateTimeMap().get(CalendarHelper.convertDateToDateTime(date)));
			if (d.Work == 1 && bookable == null) {
				bookable = date;
				day = d.date;
			} else if (d.Work != 1 && closed == null) {
				closed = date;
			}
		}
		// Fails before any tap if no entry from `from` on has Work == 1.
		assertNotNull("no bookable day in " + path, bookable);
		if (closed != null) {
			// The listener is called directly with a null view. A closed day must start no
			// activity.
			calendar.getCaldroidListener().onSelectDate(closed, null);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// Following the bookable tap is left to the caller, since each flow opens a different plan
		// screen.
		calendar.getCaldroidListener().onSelectDate(bookable, null);
		return day;
	}

	/**
	 * Checks that the plan screen lists the server's slots of that day, books the first free one
	 * through the booking form for this test's account and answers the form.
	 */
	private ProfessorRegActivity bookFirstFreeSlot(Activity plans, String path, String... params)
			throws Exception {
		// The slots of the same day come straight from the server, and the adapter must hold
		// exactly that many rows.
		List<Plan> slots = ask(DayPlanResult.class, path, params).data.list;
		assertEquals(slots.size(), adapter(plans, R.id.activity_doctor_plan_listview).getCount());
		View button = null;
		// Walking backwards leaves button on the lowest enabled index. If rows 1 and 3 of four are
		// enabled, row 3 is met first and row 1 last, so row 1 is clicked. Every row's time label
		// is checked on the way.
		for (int i = slots.size() - 1; i >= 0; i--) {
			View slot = row(plans, R.id.activity_doctor_plan_listview, i);
			// A slot from A to B must show as "A-B".
			assertEquals(slots.get(i).StartTime + "-" + slots.get(i).EndTime, shown(slot, R.id.view_plan_item_time));
			if (slot.findViewById(R.id.view_plan_item_registering).isEnabled()) {
				button = slot.findViewById(R.id.view_plan_item_registering);
			}
		}
		button.performClick();
		// The form is followed from the plan screen and filled with the phone set by openFromHome.
		ProfessorRegActivity form = follow(plans, ProfessorRegActivity.class);
		bookThroughForm(form, phone);
		return form;
	}

	@Test
	public void famousExpertsOfAllDepartmentsAreListedAndBooked() throws Exception {
		DoctorActivity experts = openFromHome(R.id.activity_main_professor, DoctorActivity.class);
		// The ZJ list is what the expert screen must show, row for row in the same order.
		List<Doctor> doctors = ask(DoctorResult.class, "DoctorInfo/ZJ").data;
		assertEquals(doctors.size(), adapter(experts, R.id.activity_doctor_list).getCount());
		// each row shows the expert's own department; its info button opens the info tab with an office of it
		Intent info = null;
		// Each info button only records its intent here. The last one is started after the loop,
		// so only that expert's info tab is opened.
		for (int i = 0; i < doctors.size(); i++) {
			View row = row(experts, R.id.activity_doctor_list, i);
			assertEquals(text(R.string.name_tip, doctors.get(i).doctorname), shown(row, R.id.view_list_doctor_item_text_name));
			assertEquals(text(R.string.office_tip, doctors.get(i).departname),
					shown(row, R.id.view_list_doctor_item_text_office));
			row.findViewById(R.id.view_list_doctor_item_button_info).performClick();
			info = nextStarted(experts, DoctorDateActivity.class);
			// The office extra must carry the row's own department id and name.
			Office office = (Office) info.getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE);
			assertEquals(doctors.get(i).departid, office.DepartId);
			assertEquals(doctors.get(i).departname, office.DepartName);
		}
		// Opened from the info button, the info section must be visible and the date section
		// hidden, the reverse of what the booking button opens below.
		DoctorDateActivity infoTab = start(DoctorDateActivity.class, info);
		waitForServer();
		assertTrue(infoTab.findViewById(R.id.activity_doctor_list_info).isShown());
		assertFalse(infoTab.findViewById(R.id.activity_doctor_date_layout_date_all).isShown());

		// the booking button of the last: the calendar tab, then a bookable day and its slots
		Doctor last = doctors.get(doctors.size() - 1);
		// Uses the booking button of the last row.
		row(experts, R.id.activity_doctor_list, doctors.size() - 1).findViewById(R.id.view_list_doctor_item_button_reg)
				.performClick();
		DoctorDateActivity calendar = followLoaded(experts, DoctorDateActivity.class);
		assertTrue(calendar.findViewById(R.id.activity_doctor_date_layout_date_all).isShown());
		// Expert calendars are checked from entry 0 with DtNoInfo/week5Check, and the chosen day
		// then feeds the DtNoInfo/day slot query.
		String day = tapFirstBookableDay(calendar, 0, "DtNoInfo/week5Check", "DepartId", last.departid, "DoctorId",
				last.doctorid);
		DoctorPlanActivity plans = followLoaded(calendar, DoctorPlanActivity.class);
		bookFirstFreeSlot(plans, "DtNoInfo/day", "DepartId", last.departid, "DoctorId", last.doctorid, "day",
				day);
	}

	/**
	 * Doctor ids of the rows the adapter holds now, in their order, so a filter result can be
	 * compared as an ordered list.
	 */
	private static List<String> shownIds(DoctorActivity experts) {
		List<String> ids = new ArrayList<String>();
		Adapter shown = adapter(experts, R.id.activity_doctor_list);
		for (int i = 0; i < shown.getCount(); i++) {
			ids.add(((Doctor) shown.getItem(i)).doctorid);
		}
		return ids;
	}

	@Test
	public void expertSearchFiltersTheLoadedListAndSaysWhenNoneMatches() throws Exception {
		DoctorActivity experts = openFromHome(R.id.activity_main_professor, DoctorActivity.class);
		List<Doctor> doctors = ask(DoctorResult.class, "DoctorInfo/ZJ").data;
		// Drops the first character of the second expert's name, so the search has to match a
		// substring rather than a whole name. This needs at least two experts.
		String part = doctors.get(1).doctorname.substring(1);
		List<String> matching = new ArrayList<String>();
		// The expected ids are computed from the loaded list in server order, the same way the
		// search should match.
		for (Doctor d : doctors) {
			if (d.doctorname.contains(part)) {
				matching.add(d.doctorid);
			}
		}
		type(experts, R.id.activity_doctor_list_input_name, part);
		click(experts, R.id.activity_doctor_list_button_query);
		assertEquals(matching, shownIds(experts));

		// no match leaves the list as it was and says so
		type(experts, R.id.activity_doctor_list_input_name, part + "X");
		// The query is the earlier part with "X" appended. It must raise the not-found toast and
		// leave the previously filtered rows in place.
		click(experts, R.id.activity_doctor_list_button_query);
		assertEquals(text(R.string.query_doctor_not_found_tip), toast());
		assertEquals(matching, shownIds(experts));

		// an empty search shows every expert again
		type(experts, R.id.activity_doctor_list_input_name, " ");
		// A single space counts as an empty search. The count is read only after waitForServer, so
		// the full list may come from a fresh server call.
		click(experts, R.id.activity_doctor_list_button_query);
		waitForServer();
		assertEquals(doctors.size(), adapter(experts, R.id.activity_doctor_list).getCount());
	}

	@Test
	public void specialClinicIsBookedThroughTheVipClinicAndListedAmongTheBookings() throws Exception {
		SpecialListActivity clinics = openFromHome(R.id.activity_main_pork, SpecialListActivity.class);
		// VIPClinic/name gives the clinics in list order. The last one is used for the rest of the
		// test.
		List<SpecialName> names = ask(SpecialNameResult.class, "VIPClinic/name").data;
		assertEquals(names.size(), adapter(clinics, R.id.activity_doctor_special_list).getCount());
		SpecialName clinic = names.get(names.size() - 1);
		assertEquals(clinic.depart_name, shown(row(clinics, R.id.activity_doctor_special_list, names.size() - 1),
				R.id.view_list_registering_time_item_text_name));

		// The item click goes through Robolectric's ListView shadow, so the list's item listener
		// runs as it would on a tap.
		shadowOf((ListView) clinics.findViewById(R.id.activity_doctor_special_list)).performItemClick(names.size() - 1);
		SpecialDoctorListActivity doctors = followLoaded(clinics, SpecialDoctorListActivity.class);
		assertEquals(clinic.depart_name, shown(doctors, R.id.view_title_text_title));
		// The doctors shown for the clinic must match VIPClinic/doctor for its depart_id.
		List<SpecialDoctor> served = ask(SpecialDoctorResult.class, "VIPClinic/doctor", "DepartId", clinic.depart_id).data;
		assertEquals(served.size(), adapter(doctors, R.id.activity_doctor_list).getCount());
		SpecialDoctor doctor = served.get(0);
		View row = row(doctors, R.id.activity_doctor_list, 0);
		assertEquals(text(R.string.name_tip, doctor.doctor_name), shown(row, R.id.view_list_doctor_item_text_name));
		row.findViewById(R.id.view_list_doctor_item_button_reg).performClick();

		// The date screen's intent is captured first, so its office type extra can be checked as
		// "special" before it is started.
		Intent dateIntent = nextStarted(doctors, DoctorDateActivity.class);
		assertEquals("special", dateIntent.getStringExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE_TYPE));
		DoctorDateActivity calendar = start(DoctorDateActivity.class, dateIntent);
		waitForServer();
		// Special clinics take their calendar from VIPClinic/day35 and their slots from
		// VIPClinic/day, not from the DtNoInfo paths.
		String day = tapFirstBookableDay(calendar, 0, "VIPClinic/day35", "DepartId", clinic.depart_id, "DoctorId",
				doctor.doctor_id);
		DoctorPlanActivity plans = followLoaded(calendar, DoctorPlanActivity.class);
		bookFirstFreeSlot(plans, "VIPClinic/day", "DepartId", clinic.depart_id, "DoctorId", doctor.doctor_id,
				"day", day);

		// Opens the bookings list directly with status "1". Exactly one booking is expected for
		// this account: the one just made.
		MineRegisteringListActivity bookings = start(MineRegisteringListActivity.class,
				new Intent().putExtra(Constants.ACTION_REGISTERING_LIST_TO_LIST, "1"));
		waitForServer();
		Adapter listed = adapter(bookings, R.id.activity_mine_registering_list);
		assertEquals(1, listed.getCount());
		RegisteringType booking = (RegisteringType) listed.getItem(0);
		assertEquals(clinic.depart_name, booking.DepartName);
		assertEquals(doctor.doctor_name, booking.DoctorName);
		// The booked day must equal the tapped day string as text.
		assertEquals(day, booking.SeeDoctorDate);
	}

	@Test
	public void eachUnionTileShowsItsGroupAndItsSlotsAreBooked() throws Exception {
		DoctorUnionActivity union = openFromHome(R.id.activity_main_online, DoctorUnionActivity.class);
		Intent planIntent = null;
		String day = null;
		// Every tile is opened in turn from the same union screen. After the loop, day and
		// planIntent hold the fifth group's values, which the code below relies on through index
		// 4, ZJZ5 and DepartId 131.
		for (int n = 0; n < UNION_TILES.length; n++) {
			click(union, UNION_TILES[n]);
			UnionDateActivity group = followLoaded(union, UnionDateActivity.class);
			assertEquals(text(UNION_NAMES[n]), shown(group, R.id.view_title_text_title));
			assertEquals(text(UNION_INFOS[n]), shown(group, R.id.activity_union_date_text_info));
			// the server's calendar starts today, which the screen leaves marked as today
			day = tapFirstBookableDay(group, 1, "Unite/day35", "DoctorId", "ZJZ" + (n + 1));
			// Only the intent of the day tap is taken here. A plan screen is started once, after
			// the loop.
			planIntent = nextStarted(group, UnionPlanActivity.class);
			// Tile n carries "ZJZ" + (n + 1) as its id, so tile 0 sends ZJZ1 and tile 4 sends
			// ZJZ5.
			assertEquals("ZJZ" + (n + 1), planIntent.getStringExtra(Constants.ACTION_UNION_TO_DATE_ID));
		}
		UnionPlanActivity plans = start(UnionPlanActivity.class, planIntent);
		waitForServer();
		assertEquals(text(UNION_NAMES[4]), shown(plans, R.id.view_title_text_title));
		// The plan header puts the chosen day into the registering_date text.
		assertEquals(text(R.string.registering_date, day), shown(plans, R.id.view_doctor_plan_text_date));
		ProfessorRegActivity form = bookFirstFreeSlot(plans, "Unite/day", "DepartId", "131", "DoctorId", "ZJZ5",
				"day", day);
		assertEquals(text(UNION_NAMES[4]), shown(form, R.id.activity_professor_reg_text_name));
		// The form's intent must carry an Office whose DepartId is 131, the same value passed to
		// Unite/day above.
		assertEquals("131", ((Office) form.getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE))
				.DepartId);
	}

	@Test
	public void fullUnionSlotShowsNoPlaceLeftAndCannotBeBooked() throws Exception {
		DoctorUnionActivity union = openFromHome(R.id.activity_main_online, DoctorUnionActivity.class);
		// Index 2 is the third group, whose id ZJZ3 matches the server calls below.
		click(union, UNION_TILES[2]);
		UnionDateActivity group = followLoaded(union, UnionDateActivity.class);
		String day = tapFirstBookableDay(group, 1, "Unite/day35", "DoctorId", "ZJZ3");
		UnionPlanActivity plans = followLoaded(group, UnionPlanActivity.class);
		// Before the other bookings, the first slot's button must be enabled, so the disabled
		// state checked later can only come from those bookings.
		assertTrue(row(plans, R.id.activity_doctor_plan_listview, 0).findViewById(R.id.view_plan_item_registering)
				.isEnabled());

		// other patients take every place left in the day's first slot
		Plan slot = ask(DayPlanResult.class, "Unite/day", "DepartId", "131", "DoctorId", "ZJZ3", "day", day).data.list.get(0);
		// Makes one direct booking per place left. With LeftNum "3", the loop books three times,
		// and the slot must then show "0".
		for (int left = Integer.parseInt(slot.LeftNum); left > 0; left--) {
			bookDirectly("1", "131", "ZJZ3", day, slot.StartTime, slot.EndTime);
		}
		// Restarts the plan screen with the same intent, so it reads the slot list after the
		// direct bookings.
		plans = start(UnionPlanActivity.class, plans.getIntent());
		waitForServer();
		View full = row(plans, R.id.activity_doctor_plan_listview, 0);
		assertEquals("0", shown(full, R.id.view_plan_item_left));
		// A full slot shows the no_left text on its button and the button is disabled.
		assertEquals(text(R.string.no_left), shown(full, R.id.view_plan_item_registering));
		assertFalse(full.findViewById(R.id.view_plan_item_registering).isEnabled());
	}
}
