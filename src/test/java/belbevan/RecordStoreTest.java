/*
 * Exercises the record store that stands in for the phone's record storage, together with the RMS
 * wrapper over it. It checks that ids start at 1 in the order records are added and survive
 * closing and reopening the store. It also checks that unknown ids and missing stores throw, and
 * that RMS turns those errors into null, false or -1.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.RMS;
import belbevan.j2me.RecordStore;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest
{
	@Before
	public void activity()
	{
		// Each test puts a fresh activity in MainActivity.instance before any store is opened.
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
	}

	@Test
	public void idsRunFromOneInAddOrderAndOutliveTheStore() throws IOException
	{
		RecordStore rs = RecordStore.openRecordStore("scores", true);
		assertEquals(0, rs.getNumRecords());
		// Only bytes 1 and 2 of the array, {1, 2}, are stored, and the first id is 1.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2, 9 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		// setRecord replaces record 1 as a whole, here with three bytes.
		rs.setRecord(1, new byte[] { 7, 7, 7 }, 0, 3);
		rs.closeRecordStore();
		// Opening without create works here only because the store now exists.
		rs = RecordStore.openRecordStore("scores", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 7, 7, 7 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 3 }, rs.getRecord(2));
		assertTrue(rs.getSizeAvailable() > 0);
	}

	@Test
	public void unknownIdsAndMissingStoresThrow() throws IOException
	{
		try
		{
			// With create false, a store that does not exist makes the open throw IOException.
			RecordStore.openRecordStore("none", false);
			fail();
		}
		catch (IOException expected)
		{
		}
		RecordStore rs = RecordStore.openRecordStore("one", true);
		rs.addRecord(new byte[] { 1 }, 0, 1);
		// With one record, both id 0 and id 2 lie outside the valid range, and both reads and
		// writes reject them with ArrayIndexOutOfBoundsException.
		for (int id : new int[] { 0, 2 })
		{
			try
			{
				rs.getRecord(id);
				fail();
			}
			catch (ArrayIndexOutOfBoundsException expected)
			{
			}
			try
			{
				rs.setRecord(id, new byte[] { 1 }, 0, 1);
				fail();
			}
			catch (ArrayIndexOutOfBoundsException expected)
			{
			}
		}
	}

	/** RMS opens and closes the store on each call and turns its errors into null, false or -1. */
	@Test
	public void rmsCatchesTheStoresErrors()
	{
		RMS rms = new RMS("belbevan");
		assertEquals(0, rms.getCount());
		assertNull(rms.getRecord(1));
		assertFalse(rms.update(1, new byte[] { 1 }));
		// The first add on the empty store returns id 1.
		assertEquals(1, rms.add(new byte[] { 4, 5 }));
		assertTrue(rms.update(1, new byte[] { 6 }));
		assertArrayEquals(new byte[] { 6 }, rms.getRecord(1));
		assertEquals(1, rms.getCount());
		// An over-long store name makes the open fail, and add reports that as -1.
		assertEquals(-1, new RMS("a name longer than thirty-two chars").add(new byte[] { 1 }));
	}
}
