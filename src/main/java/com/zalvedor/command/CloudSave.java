/*
 * Uploads a local file into a Google Play Games saved game, creating the snapshot if the name is
 * new, and reports the outcome to native code through a "cloud_save_response" event. execute
 * stores the request's path and name, then an AsyncTask opens the snapshot in the background.
 * onPostExecute resolves the open result and passes any snapshot it gets to writeSnapshot, which
 * reads the file, writes the bytes into the snapshot and commits it. Responses use callback id -1
 * and carry Type 0 for success or Type 1 for failure.
 */
package com.zalvedor.command;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zalvedor.GameServices;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.MCDPlatformHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class CloudSave implements MCDPlatformHelper.Command {
    /**
     * File to upload, from the request's "path" key or "" when absent; writeSnapshot reads it
     * after the open completes.
     */
    private String mFilePath = null;
    /**
     * Name under which the snapshot is opened; replaced on every execute, and empty when the
     * request has no "name".
     */
    private String mCurrentSaveName = "Save";

    @Override
    public String id() {
        return "cloud_save";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            this.mFilePath = json.has("path")?json.getString("path"):"";
            this.mCurrentSaveName = json.has("name")?json.getString("name"):"";
            final GoogleApiClient client = GameServices.getInstance().getGoogleApiClient();
            AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> operation =
                    new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
                        @Override
                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
                            // The true argument tells the service to create the snapshot when no
                            // save with this name exists yet.
                            Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client,
                                    mCurrentSaveName, true).await();
                            // The result is returned unchecked; onPostExecute handles every
                            // status.
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
                            // This runs in onPostExecute, so the file read and the commit happen
                            // on the UI thread. A failed open is reported as Type 1.
                            Snapshot toWrite = processSnapshotOpenResult(GameServices.RC_SAVE_SNAPSHOT, result, 0);
                            // toWrite is null for a conflict and for any status other than OK or
                            // contents-unavailable, which leads to the Type 1 branch.
                            if (toWrite != null) {
                                writeSnapshot(toWrite);
                            } else {
                                try {
                                    JSONObject dataMap = new JSONObject();
                                    dataMap.put("Response", "cloud_save_response");
                                    dataMap.put("Type", 1);
                                    MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", dataMap.toString(0), "");
                                } catch (Exception e) {
                                    MCDLog.error(e.getMessage());
                                }
                            }
                        }
                    };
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
     * Reads all of mFilePath into a buffer sized from File.length, replaces the snapshot's
     * contents with it and commits with the current time in the description. If the read fails,
     * save stays null, nothing is committed and Type 1 is sent. Returns the snapshot's toString,
     * which onPostExecute discards.
     */
    private String writeSnapshot(Snapshot snapshot) {
        boolean success = false;
        GoogleApiClient client = GameServices.getInstance().getGoogleApiClient();
        byte [] save = null;
        try {
            File f = new File(mFilePath);
            // For a file that does not exist, length is 0 and the FileInputStream constructor on
            // the next line throws FileNotFoundException.
            save = new byte[(int) f.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            // readFully either fills the whole buffer or throws EOFException, which is an
            // IOException. The finally block closes the stream in both cases.
            try { in.readFully(save); } finally { in.close(); }
        }catch(FileNotFoundException e) {
            e.printStackTrace();
            save = null;
            success = false;
        }catch(IOException e) {
            e.printStackTrace();
            save = null;
            success = false;
        }
        // Type 0 means the bytes were read and the commit was issued; the pending result of
        // commitAndClose is not waited on.
        if(save != null) {
            success =true;
            snapshot.getSnapshotContents().writeBytes(save);
            // The description holds the current time, rendered by Date.toString.
            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                    .build();
            Games.Snapshots.commitAndClose(client, snapshot, metadataChange);
        }

        if(success == true) {
            try {
                JSONObject dataMap = new JSONObject();
                dataMap.put("Response", "cloud_save_response");
                dataMap.put("Type", 0);
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", dataMap.toString(0), "");
            }catch(Exception e) {
                MCDLog.error(e.getMessage());
            }
        }
        else {
            try {
                JSONObject dataMap = new JSONObject();
                dataMap.put("Response", "cloud_save_response");
                dataMap.put("Type", 1);
                MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", dataMap.toString(0), "");
            }catch(Exception e) {
                MCDLog.error(e.getMessage());
            }
        }

        return snapshot.toString();
    }
}
