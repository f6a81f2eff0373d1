/*
 * Wraps one named record store so that each public call opens it (creating it if absent), does one
 * operation and closes it again in finally, so no handle stays open between calls. Errors become
 * return values: null from getRecord, -1 from add (also when free space is smaller than the data)
 * and false from update.
 */
package belbevan.code;

import belbevan.j2me.RecordStore;

public class RMS {
	private RecordStore rs;

	private String rmsName;

	private int num;

	public RMS(String rmsName) {
		this.rmsName = rmsName;
	}

	public int getCount() {
		try {
			open();
			num = rs.getNumRecords();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return num;
	}

	public byte[] getRecord(int recordId) {
		byte[] b = null;
		try {
			if (open()) {
				b = rs.getRecord(recordId);
			}
		} catch (Exception e) {
			b = null;
		} finally {
			close();
		}
		return b;
	}

	public int add(byte[] data) {
		int recordId = -1;
		try {
			if (open()) {
				if (rs.getSizeAvailable() >= data.length) {
					recordId = rs.addRecord(data, 0, data.length);
				} else {
					recordId = -1;
				}
			}
		} catch (Exception e) {
			recordId = -1;
		} finally {
			close();
		}
		return recordId;
	}

	public boolean update(int recordId, byte[] newData) {
		boolean b = false;
		if (open()) {
			try {
				rs.setRecord(recordId, newData, 0, newData.length);
				b = true;
			} catch (Exception e) {
			} finally {
				close();
			}

		}
		return b;
	}

	private boolean open() {
		boolean b = false;
		// Names longer than 32 characters are never opened, so every operation on them fails;
		// getCount then hits a null store and returns the count it last stored.
		if (rmsName.length() <= 32) {
			try {
				rs = RecordStore.openRecordStore(rmsName, true);
				b = true;
			} catch (Exception e) {
			}
		}
		return b;
	}

	private boolean close() {
		boolean b = false;
		if (rmsName.length() <= 32) {
			try {
				rs.closeRecordStore();
				rs = null;
				b = true;
			} catch (Exception e) {
			}
		}
		return b;
	}
}
