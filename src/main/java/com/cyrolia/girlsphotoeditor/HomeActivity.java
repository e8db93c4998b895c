/*
 * Home screen that starts the editing flow: it takes a photo from the camera or a picture from a
 * gallery chooser and hands it to SecondActivity. It also opens MyCreation, shares the app with
 * its icon attached, and asks for confirmation before exiting on back. On API 23 and up, onCreate
 * asks for whichever storage and camera permissions are missing under code 100. The share button
 * asks again under code 102, and onRequestPermissionsResult continues sharing only for 102.
 * onActivityResult tells the two image sources apart by request code and passes an "image" extra
 * of 1 for the camera bitmap or 2 for the gallery URI string.
 */
package com.cyrolia.girlsphotoeditor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrolia.girlsphotoeditor.Util.ClsCommon;
import com.cyrolia.girlsphotoeditor.Util.SharePrefrClass;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    /**
     * Request code for the startup permission request; onRequestPermissionsResult has no case for
     * it, so the outcome is not acted on.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Request code for the camera intent. The gallery chooser uses the literal 10 and the share
     * permission request uses 102, so all three must stay distinct.
     */
    private static final int CAMERA_REQUEST = 1888;
    ImageView btn_share, btn_mycreation, btnimagecapture, btnimagepicker;
    Intent intentHomeActivity;
    RelativeLayout rlAdContainer;
    SharePrefrClass sharePrefrClass;
    String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        date = "15/11/2017";
        sharePrefrClass = new SharePrefrClass(getApplicationContext());
        rlAdContainer = findViewById(R.id.adViewBanner);
        bindAdvertisement();
        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        }
        btnimagecapture = findViewById(R.id.btnpickimage);
        btnimagepicker = findViewById(R.id.btnpickimagefromgallery);
        btn_share = findViewById(R.id.btn_share);
        btn_mycreation = findViewById(R.id.btn_mycreation);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing inserts the icon into MediaStore, so it waits until all three
                // permissions are granted. If any is missing, shareApp runs later from
                // onRequestPermissionsResult.
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    shareApp();
                }
            }
        });

        btn_mycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MyCreation.class));
            }
        });

        btnimagecapture.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                imageCapture();
            }
        });

        btnimagepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker();
            }
        });

    }

    public void bindAdvertisement() {
        ClsCommon.callAdsService(HomeActivity.this);
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request; when all
     * three are already granted, no request is made.
     */
    private void getPermission() {
        int writeStorageCheck = ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorageCheck = ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraCheck = ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA);

        List<String> permissionsList = new ArrayList<String>();

        if (writeStorageCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStorageCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (cameraCheck != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CAMERA);
        }

        String[] permissions = null;
        if (!permissionsList.isEmpty()) {
            permissions = permissionsList.toArray(new String[permissionsList.size()]);
        }

        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, MY_CAMERA_PERMISSION_CODE);
        }


    }



    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation dialog instead of finishing directly.
        ExitDialog();
    }

    private void shareApp() {
        Uri bmpUri;

        bmpUri = null;
        try {
            // insertImage stores the decoded app icon as a new gallery image on every call and
            // returns its content URI string. A null path makes Uri.parse throw
            // NullPointerException, which is caught here, leaving bmpUri null.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.appicon), null, null);
            bmpUri = Uri.parse(path);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The text is the "hey" string, two spaces, then the "url" string with the package name
        // appended directly.
        String shareText = getString(R.string.hey) + "  " + getString(R.string.url) + getPackageName();
        String shareSub = getResources().getString(R.string.app_name);
        // The intent action and the extra keys are read from string resources, so those resources
        // must hold the platform action and extra names for receivers to see a send intent.
        final Intent intent = new Intent(getString(R.string.send));
        intent.putExtra(getString(R.string.subject), shareSub);
        intent.setType("image/jpg");
        intent.putExtra(getString(R.string.shartext), shareText);
        intent.putExtra(getString(R.string.stream), bmpUri);
        startActivity(Intent.createChooser(intent, getString(R.string.shar)));
    }

    /**
     * True only when all three permissions, whose names come from string resources, are granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), getString(R.string.write_storage)) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), getString(R.string.read_storage)) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), getString(R.string.camera)) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for all three permissions whatever is already granted; code 102 routes the result
        // to shareApp.
        ActivityCompat.requestPermissions(this, new String[]{getString(R.string.write_storage),
                getString(R.string.read_storage),
                getString(R.string.camera)}, 102);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        // The shared navigation menu's save and share items are hidden on this screen.
        menu.findItem(R.id.save).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);
        return true;
    }

    private void imageCapture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is supplied, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra, which onActivityResult reads.
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void imagePicker() {
        Intent target = new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
        Intent intent = Intent.createChooser(target, getString(R.string.select_picture_title));
        // Request code 10 is matched in onActivityResult to tell gallery picks from camera
        // captures.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 102: {
                // Only the first result is checked, which is write storage in requestPermission's
                // order; a denial of any permission after it is not seen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareApp();
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // Relies on data and its extras being non-null for a successful camera result; the
            // thumbnail bitmap is put whole into the next intent.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            intentHomeActivity = new Intent(HomeActivity.this, SecondActivity.class);
            intentHomeActivity.putExtra("CameraImage", photo);
            intentHomeActivity.putExtra("image", 1);
            startActivity(intentHomeActivity);
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri selectedImageUri = null;
            // A pick that returns no intent or no URI is ignored, and nothing is started.
            if (null != data) {
                if (data.getData() != null) {
                    selectedImageUri = data.getData();

                    intentHomeActivity = new Intent(HomeActivity.this, SecondActivity.class);
                    // The URI is passed as a string under "imagepath", with "image" set to 2 to
                    // mark the gallery source.
                    intentHomeActivity.putExtra("imagepath", selectedImageUri.toString());
                    intentHomeActivity.putExtra("image", 2);
                    startActivity(intentHomeActivity);
                }
            }
        }

    }

    public void ExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.app_name))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // finishAffinity closes this activity and every activity below it
                                // in the same task, not just the home screen.
                                finishAffinity();
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(R.string.Cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
