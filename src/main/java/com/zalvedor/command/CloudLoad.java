/*
 * Loads a Google Play Games saved game by name and copies its bytes into a local file, then tells
 * native code the outcome through a "cloud_load_response" event. execute stores the request's path
 * and name in fields and starts an AsyncTask. The task's doInBackground blocks on the snapshot
 * open, works out a snapshot from the status, and hands it to readSavedGame. Every response
 * carries Type 0 for success or Type 1 for failure, and is sent with callback id -1 rather than
 * the request's callbackId.
 */
package com.zalvedor.command;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalvedor.GameServices;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class CloudLoad implements MCDPlatformHelper.Command {
    /**
     * Destination file, taken from the request's "path" key on each execute and read later by
     * readSavedGame on the background thread.
     */
    private String mFilePath = null;
    /**
     * Name passed to the snapshot open; the initial value is replaced on every execute.
     */
    private String mCurrentSaveName = "Save";

    @Override
    public String id() {
        return "cloud_load";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            // The has checks avoid the JSONException that getString throws for a missing key, so
            // an absent key becomes "" instead of aborting the command.
            this.mFilePath = json.has("path")?json.getString("path"):"";
            this.mCurrentSaveName = json.has("name")?json.getString("name"):"";
            final GoogleApiClient client = GameServices.getInstance().getGoogleApiClient();
            AsyncTask<Void, Void, Integer> operation =
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            Snapshot toOpen = null;

                            // Open the saved game using its name; a name never saved is not created.
                            Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client,
                                    mCurrentSaveName, false).await();

                            // Check the result of the open operation
                            int status = result.getStatus().getStatusCode();
                            // On STATUS_OK the snapshot is used as is. On a conflict,
                            // processSnapshotOpenResult returns null, so toOpen stays null and
                            // status keeps the conflict code. Any other code also leaves toOpen
                            // null.
                            if (status == GamesStatusCodes.STATUS_OK) {
                                toOpen = result.getSnapshot();
                            } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                                toOpen = processSnapshotOpenResult(GameServices.RC_LOAD_SNAPSHOT, result, 0);
                                // status becomes STATUS_OK only when a snapshot was resolved;
                                // otherwise the original code is kept and appears in the exception
                                // message.
                                status = toOpen == null ?
                                        status : GamesStatusCodes.STATUS_OK;
                            }

                            // Write the byte content of the saved game to the target file. A failed
                            // open is reported as Type 1 by the catch below.
                            try {
                                if (toOpen == null) throw new IOException("Snapshot open failed: " + status);
                                // readSavedGame catches its own I/O errors and sends its own
                                // response, so the catch below handles only the exception thrown
                                // for a null snapshot.
                                readSavedGame(toOpen);
                            }catch(IOException e) {
                                    try {
                                        JSONObject dataMap = new JSONObject();
                                        dataMap.put("Response", "cloud_load_response");
                                        dataMap.put("Type", 1);
                                        MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", dataMap.toString(0), "");
                                    }catch(Exception ex) {
                                        MCDLog.error(ex.getMessage());
                                    }
                            }
                            return status;
                        }

                        @Override
                        protected void onPostExecute(Integer status) {
                            // The open status is not reported any further.
                        }
                    };
            // doInBackground runs off the calling thread, so the blocking await does not stall it;
            // AsyncTask.execute is required to be called on the UI thread.
            operation.execute();
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }

    // Returns the opened snapshot, or null on a conflict or any other failure.
    Snapshot processSnapshotOpenResult(int requestCode, Snapshots.OpenSnapshotResult result, int retryCount) {
        retryCount++;

        int status = result.getStatus().getStatusCode();

        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();

            ArrayList<Snapshot> snapshotList = new ArrayList<Snapshot>(2);
            snapshotList.add(snapshot);
            snapshotList.add(conflictSnapshot);
        }
        return null;
    }

    /**
     * Sends Type 0 only when reading the contents, opening the file and writing to it all finished
     * without an IOException; otherwise it sends Type 1. Any existing file at mFilePath is
     * replaced.
     */
    private void readSavedGame(Snapshot toOpen) throws IOException {
        boolean success = true;
        try {
            // FileOutputStream truncates an existing file before any bytes are written, so the
            // contents are read first.
            byte[] data = toOpen.getSnapshotContents().readFully();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(mFilePath));
            out.write(data);
            out.close();
        }catch(FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        }catch(IOException e) {
            e.printStackTrace();
            success =false;
        }
        try {
            JSONObject dataMap = new JSONObject();
            dataMap.put("Response", "cloud_load_response");
            if(success == true) {
                dataMap.put("Type", 0);
            }
            else {
                dataMap.put("Type", 1);
            }
            MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", dataMap.toString(0), "");
        }catch(Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
