/*
 * Exercises DatabaseHelper against the database built from the app's SQL asset: the itinerary and
 * schedule listing, dating of schedule stages, cumulative distances over the alternative route,
 * the stage generator, creating and deleting a user schedule, and the lodging queries with and
 * without the bike filter. Each test takes the helper from getInstance and opens the database
 * first; tests read fixed rows of the shipped data, and two add their own itinerary or schedule
 * rows.
 */
package de.melvinex.android.mycamino.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Runs against the database built from assets/mycamino.sql. Ids used below: itinerary 1
 * (Saint-Jean - Burgos) and 4 (Saint-Jean - Santiago) are system itineraries, 3 the system
 * schedule O Cebreiro - Santiago via Samos starting 04-05-2026, 5 is disabled. Localities: 33
 * Triacastela (fork), 34-36 the route via Samos (35 Samos, 36 Sivil the last place on it), 37-39
 * the route via San Xil (37 San Xil), 40 Aguiada (join), 41 Sarria, 42 Portomarín, 43 Vilar de
 * Donas (off route), 44 Palas de Rei.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private DatabaseHelper db;

	@Before
	public void setUp() {
		db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		// Opened before each test so every query below runs on an open database.
		db.openDataBase();
	}

	@Test
	public void freshDatabaseListsEnabledItinerariesAndDatesOnlyScheduleStages() {
		Cursor c = db.getAllEnabledItSkedCursorSort();
		ArrayList<Integer> ids = new ArrayList<>();
		while (c.moveToNext()) {
			// Reads the _id column by name, so the check does not depend on column order.
			ids.add(c.getInt(c.getColumnIndexOrThrow("_id")));
		}
		c.close();
		// Itinerary 5 is disabled and so absent; the others come in id order.
		assertEquals("[1, 2, 3, 4]", ids.toString());

		ArrayList<ItStage> it = db.getItStagesByItIdList(1, 0, "");
		assertEquals(12, it.size());
		assertEquals("Saint-Jean-Pied-de-Port", it.get(0).getLocalitynamestart());
		assertEquals("Roncesvalles", it.get(0).getLocalitynameend());
		// With mode 0 the itinerary's stages carry no dates.
		assertNull(it.get(0).getStagedate());

		// Mode 1 with a start date dates the stages a day apart: stage 0 on 30-04-2026, stage 7
		// seven days later on 07-05-2026; from the stored 04-05-2026 the same stage falls on
		// 11-05-2026.
		ArrayList<ItStage> sked = db.getItStagesByItIdList(3, 1, "30-04-2026");
		assertEquals(8, sked.size());
		assertEquals("30-04-2026", sked.get(0).getStagedate());
		assertEquals("01-05-2026", sked.get(1).getStagedate());
		assertEquals("07-05-2026", sked.get(7).getStagedate());
		// the shared copy dates the schedule from its stored start date
		assertEquals("11-05-2026", db.getItStagesByItIdListforPrint(3).get(7).getStagedate());
	}

	@Test
	public void cumulativeDistancesAcrossTheAlternativeRouteAndTheOffRoutePlace() {
		// One entry per locality id from 33 to 44, so the entry of id n sits at index n - 33.
		ArrayList<ItStageLocCumDist> list = db.setCumdistrrar(33, 44);
		assertEquals(12, list.size());
		ItStageLocCumDist samos = list.get(35 - 33), sanXil = list.get(37 - 33), join = list.get(40 - 33);
		ItStageLocCumDist sarria = list.get(41 - 33), vilar = list.get(43 - 33), palas = list.get(44 - 33);
		// Samos lies on the alternative route, so only its alternative-route total is shown.
		assertEquals(10.4f, samos.getArcumdist(), 0.01f);
		assertTrue(samos.isShowarcumdist());
		assertFalse(samos.isShowrrcumdist());
		assertEquals(3.6f, sanXil.getRrcumdist(), 0.01f);
		assertFalse(sanXil.isShowarcumdist());
		assertEquals(3, sanXil.getMsgstr());
		// At the join both totals meet: 13.9 on the registered route and 20.5 on the alternative.
		assertEquals(13.9f, join.getRrcumdist(), 0.01f);
		assertEquals(20.5f, join.getArcumdist(), 0.01f);
		assertTrue(join.isPassedJoin());
		// Past the join both totals grow by the same 4.5 km, keeping the 6.6 km gap: 13.9 to 18.4
		// and 20.5 to 25.0.
		assertEquals(18.4f, sarria.getRrcumdist(), 0.01f);
		assertEquals(25.0f, sarria.getArcumdist(), 0.01f);
		// the off-route place adds nothing to the totals
		assertEquals(sarria.getRrcumdist() + 22.4f, vilar.getRrcumdist(), 0.01f);
		// Palas de Rei's 65.6 is Sarria's 18.4 plus 22.4 and 24.8 for the two stages after it; as
		// the last entry it gets msgstr -1.
		assertEquals(18.4f + 22.4f + 24.8f, palas.getRrcumdist(), 0.01f);
		assertEquals(-1, palas.getMsgstr());

		// starting on the alternative: no registered-route total, and the join is only reached at Aguiada
		ArrayList<ItStageLocCumDist> fromSamos = db.setCumdistrrar(35, 41);
		// Index 37 - 35 is San Xil, on the other branch from the start.
		assertFalse(fromSamos.get(37 - 35).isPassedJoin());
		assertFalse(fromSamos.get(37 - 35).isShowrrcumdist());
		assertEquals(14.6f, fromSamos.get(41 - 35).getArcumdist(), 0.01f);
		assertTrue(fromSamos.get(41 - 35).isPassedJoin());
	}

	@Test
	public void generatorTakesTheBaseStopsInsideTheSpan() {
		// base 4, Roncesvalles - Burgos, from 10-06-2026
		ArrayList<GeneratedItStage> stages = db.getGenItStagesByItIdBetweenStartEndLocIdList(4, "10-06-2026", 7, 18);
		// Stages from locality 7 to 18 of base 4, one per day from 10-06-2026 to 20-06-2026, the
		// eleventh ending at 18.
		assertEquals(11, stages.size());
		assertEquals(7, stages.get(0).getLocalityidstart());
		assertEquals(8, stages.get(0).getLocalityidend());
		assertEquals(21.4f, stages.get(0).getKmstotal(), 0.01f);
		assertEquals("10-06-2026", stages.get(0).getStagedate());
		assertEquals("20-06-2026", stages.get(10).getStagedate());
		assertEquals(18, stages.get(10).getLocalityidend());

		// a base stopping at Calvor (San Xil route): a span starting at Samos cannot reach it
		int base = (int) db.createUserItinerary("Via San Xil-Itinerary", 2, 33, 42, 35.8f, 1, 1, "01-06-2026", "", 1, 0);
		// A user itinerary with two stages: Triacastela to Calvor (39), then Calvor to Portomarín.
		db.createItStage("Triacastela - Calvor", 1, 33, 39, base, 13.4f);
		db.createItStage("Calvor - Portomarín", 2, 39, 42, base, 22.4f);
		stages = db.getGenItStagesByItIdBetweenStartEndLocIdList(base, "10-06-2026", 35, 44);
		// From Samos the first generated stage runs to Portomarín, 14.6 + 22.4 = 37.0 km, and the
		// second to Palas de Rei, 24.8 km.
		assertEquals(2, stages.size());
		assertEquals(42, stages.get(0).getLocalityidend());
		assertEquals(14.6f + 22.4f, stages.get(0).getKmstotal(), 0.01f);
		assertEquals(24.8f, stages.get(1).getKmstotal(), 0.01f);

		// no base (span wholly outside it): one stage from start to end
		stages = db.getGenItStagesByItIdBetweenStartEndLocIdList(0, "10-06-2026", 1, 9);
		assertEquals(1, stages.size());
		// The single stage is named after its two endpoints and spans 66.0 km.
		assertEquals(66.0f, stages.get(0).getKmstotal(), 0.01f);
		assertEquals("Saint-Jean-Pied-de-Port - Pamplona", stages.get(0).getItstagename());
	}

	@Test
	public void createdScheduleIsStoredDeletableAndDeletedWithItsStages() {
		// System itinerary 4 is not deletable, and the delete call leaves its 32 stages in place.
		assertFalse(db.checkItineraryDeletable(4));
		db.deleteItineraryAndItStages(4);
		assertEquals(32, db.getItStagesByItIdList(4, 0, "").size());

		long id = db.createUserSchedule("Pilgrim 2-Schedule", 2, 41, 44, 47.2f, 1, 1, "01-06-2026", "10-06-2026", 1, 1);
		db.createItStage("Sarria - Portomarín", 1, 41, 42, (int) id, 22.4f);
		db.createItStage("Portomarín - Palas de Rei", 2, 42, 44, (int) id, 24.8f);
		// The last used number is stored and read back.
		db.updateMyCaminoSettingsLastNumUsed(2);
		assertEquals(2, db.getMyCaminoSettingsLastNumUsed());

		Cursor c = db.getAllEnabledItSkedCursorSort();
		// Finds the cursor row of the new schedule among all enabled itineraries and schedules.
		int pos = db.getGeneratedItCursorPosition(c, (int) id);
		c.moveToPosition(pos);
		assertEquals("Pilgrim 2-Schedule", c.getString(c.getColumnIndexOrThrow("ITINERARYNAME")));
		c.close();
		// The printed copy dates stage 1 on 11-06-2026, one day after the 10-06-2026 passed at
		// creation.
		assertEquals("11-06-2026", db.getItStagesByItIdListforPrint((int) id).get(1).getStagedate());
		assertTrue(db.checkItineraryDeletable((int) id));

		db.deleteItineraryAndItStages((int) id);
		// After deletion the name lookup returns null and no stages remain.
		assertNull(db.getItineraryName((int) id));
		assertEquals(0, db.getItStagesByItIdList((int) id, 1, "10-06-2026").size());
	}

	@Test
	public void lodgingListsWithLocalityNameAndBikeFilter() {
		Cursor all = db.getAllLodgingsWithLocnameCursorSort(false);
		Cursor bikes = db.getAllLodgingsWithLocnameCursorSort(true);
		// The bike filter keeps some lodgings but not all.
		assertTrue(bikes.getCount() > 0 && bikes.getCount() < all.getCount());
		all.close();
		bikes.close();

		Cursor sjpp = db.getLodgingsWithLocnameByLocIdCursor(1, false);
		assertEquals(3, sjpp.getCount());
		sjpp.moveToFirst();
		assertEquals("Saint-Jean-Pied-de-Port", sjpp.getString(sjpp.getColumnIndexOrThrow("LOCALITYNAME")));
		assertEquals(0, sjpp.getInt(sjpp.getColumnIndexOrThrow("LODGINGTYPE")));
		sjpp.close();
		// With the bike filter none of locality 1's three lodgings remain.
		assertEquals(0, db.getLodgingsWithLocnameByLocIdCursor(1, true).getCount());
		// Locality id 0 yields all 21 lodgings, the same count the all-lodgings list shows.
		assertEquals(21, db.getLodgingsInLocId(0).size());
	}
}
