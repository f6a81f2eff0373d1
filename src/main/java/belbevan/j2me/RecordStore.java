package belbevan.j2me;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import belbevan.myandroid.MainActivity;

/**
 * A J2ME record store kept in the app's files dir, one file a store: the record count, then each
 * record as its length and its bytes. Record ids run from 1 in the order records were added.
 */
public class RecordStore
{
	private final File file;
	private final Vector records = new Vector();

	private RecordStore(File file)
	{
		this.file = file;
	}

	/**
	 * Throws FileNotFoundException when there is no such store and create is false.
	 */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException
	{
		RecordStore rs = new RecordStore(new File(MainActivity.getActivity().getFilesDir(), name + ".rms"));
		if (rs.file.exists())
		{
			DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
			try
			{
				for (int n = in.readInt(); n > 0; n--)
				{
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.addElement(data);
				}
			}
			finally
			{
				in.close();
			}
		}
		else if (create)
		{
			rs.save();
		}
		else
		{
			throw new FileNotFoundException(name);
		}
		return rs;
	}

	public int getNumRecords()
	{
		return records.size();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an id that no record has.
	 */
	public byte[] getRecord(int recordId)
	{
		return ((byte[]) records.elementAt(recordId - 1)).clone();
	}

	public int getSizeAvailable()
	{
		return (int) Math.min(Integer.MAX_VALUE, file.getParentFile().getUsableSpace());
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException
	{
		records.addElement(copy(data, offset, numBytes));
		save();
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws IOException
	{
		records.setElementAt(copy(newData, offset, numBytes), recordId - 1);
		save();
	}

	public void closeRecordStore()
	{
	}

	private static byte[] copy(byte[] data, int offset, int numBytes)
	{
		byte[] b = new byte[numBytes];
		System.arraycopy(data, offset, b, 0, numBytes);
		return b;
	}

	private void save() throws IOException
	{
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try
		{
			out.writeInt(records.size());
			for (int i = 0; i < records.size(); i++)
			{
				byte[] data = (byte[]) records.elementAt(i);
				out.writeInt(data.length);
				out.write(data);
			}
		}
		finally
		{
			out.close();
		}
	}
}
