// Stand-in for the Getui update plugin's download report (not served by any registry): the report to the SDK's
// statistics server is not rebuilt.
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

final class ReportTask extends AsyncTask<Void, Void, Void> {
	ReportTask(UpdateDetailInfo info, Context context) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
