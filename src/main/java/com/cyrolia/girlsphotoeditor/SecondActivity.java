/*
 * Shows a photo in a sticker canvas, lets the user place decorative drawables on it, and then
 * saves or shares the result. onCreate fills six fixed lists of drawable ids and a category strip,
 * then loads the base image from a bitmap extra or from a content URI string. A category pick
 * arrives as a local broadcast: the receiver stores its index, and editImage swaps the canvas for
 * a grid of that category. A click in the grid adds one sticker and swaps the canvas back. The
 * flag field links done, share and the grid clicks: saving sets it to 1 and adding a sticker
 * clears it, so share knows whether the file from the latest save still matches the canvas.
 */
package com.cyrolia.girlsphotoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolia.girlsphotoeditor.Util.ClsCommon;
import com.cyrolia.girlsphotoeditor.Util.SharePrefrClass;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SecondActivity extends AppCompatActivity {
    /**
     * The sticker canvas holds the base image and every added sticker, and save writes it to disk
     * in done and share. It is hidden while the picker grid is showing.
     */
    StickerView imageView;
    /**
     * Set only when the photo comes from the camera extra. The URI path decodes into a local
     * variable of the same name, so this field stays null there.
     */
    Bitmap bitmap;

    /**
     * Each of the six sticker lists maps a grid position to a drawable id, and the id at the
     * clicked index is the one decoded. Reordering entries therefore changes which sticker a cell
     * adds.
     */
    ArrayList<Integer> arrayListCap;
    ArrayList<Integer> arrayListCrown;
    ArrayList<Integer> arrayListGlass;
    ArrayList<Integer> arrayListHairs;
    ArrayList<Integer> arrayListJewellery;
    ArrayList<Integer> arrayListEaring;
    /**
     * Holds one thumbnail per category, built in the same order as arrayListCategoryName. Strip
     * position N must match branch N in editImage, from 0 for caps to 5 for earrings.
     */
    ArrayList<Integer> arrayListCategory;
    ArrayList<String> arrayListCategoryName;

    ActionBar actionBar;
    GridAdapter gridAdapter;
    RecyclerView recyclerView;
    /**
     * Category index from the latest broadcast. It is 404 when the extra is absent, which
     * editImage treats as no category.
     */
    int categoryposition;
    private Uri imageUri;
    GridView gridView;
    /**
     * Last file written by done or share. share reuses it only while flag is 1.
     */
    File file;
    SharePrefrClass sharePrefrClass;
    String date="";
    /**
     * 0 means the canvas has changed since the last save or was never saved. 1 means file holds
     * the current picture.
     */
    int flag=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        date="15/11/2017";

        sharePrefrClass=new SharePrefrClass(getApplicationContext());

        if (ClsCommon.getBackCounter(SecondActivity.this) == 0) {
            ClsCommon.UpdateCounter(SecondActivity.this, 0);
        }

        setupInterstialAd();
        recyclerView=findViewById(R.id.rv);
        gridView=findViewById(R.id.gridv);
        imageView=findViewById(R.id.imageView);
        // The grid starts hidden so the photo shows first. onBackPressed and editImage toggle the
        // grid and the canvas as a pair, so normally only one of them is visible.
        gridView.setVisibility(View.INVISIBLE);
        // These calls assume the theme provides an action bar. With a theme that has none,
        // getSupportActionBar returns null and this line throws a NullPointerException.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar=getSupportActionBar();

        // All eight lists are rebuilt on every onCreate, so after a configuration change they hold
        // fresh copies of the same fixed contents.
        arrayListCategory=new ArrayList<>();
        arrayListCategoryName=new ArrayList<>();
        arrayListCap=new ArrayList<>();
        arrayListCrown=new ArrayList<>();
        arrayListEaring=new ArrayList<>();
        arrayListGlass=new ArrayList<>();
        arrayListHairs=new ArrayList<>();
        arrayListJewellery=new ArrayList<>();

        //Caps
        arrayListCap.add(R.drawable.c1);
        arrayListCap.add(R.drawable.c2);
        arrayListCap.add(R.drawable.c3);
        arrayListCap.add(R.drawable.c4);
        arrayListCap.add(R.drawable.c5);
        arrayListCap.add(R.drawable.c6);
        arrayListCap.add(R.drawable.c7);
        arrayListCap.add(R.drawable.c8);
        arrayListCap.add(R.drawable.c9);
        arrayListCap.add(R.drawable.c10);
        arrayListCap.add(R.drawable.c11);
        arrayListCap.add(R.drawable.c12);
        arrayListCap.add(R.drawable.c13);
        arrayListCap.add(R.drawable.c14);
        arrayListCap.add(R.drawable.c15);
        arrayListCap.add(R.drawable.c16);
        arrayListCap.add(R.drawable.c17);

        //Crown
        arrayListCrown.add(R.drawable.f1);
        arrayListCrown.add(R.drawable.f2);
        arrayListCrown.add(R.drawable.f3);
        arrayListCrown.add(R.drawable.f4);
        arrayListCrown.add(R.drawable.f5);
        arrayListCrown.add(R.drawable.f6);
        arrayListCrown.add(R.drawable.f7);
        arrayListCrown.add(R.drawable.f8);
        arrayListCrown.add(R.drawable.f9);
        arrayListCrown.add(R.drawable.f10);
        arrayListCrown.add(R.drawable.f11);
        arrayListCrown.add(R.drawable.f12);
        arrayListCrown.add(R.drawable.f13);
        arrayListCrown.add(R.drawable.f14);
        arrayListCrown.add(R.drawable.f15);
        arrayListCrown.add(R.drawable.f16);
        arrayListCrown.add(R.drawable.f17);
        arrayListCrown.add(R.drawable.f18);
        arrayListCrown.add(R.drawable.f19);
        arrayListCrown.add(R.drawable.f20);
        arrayListCrown.add(R.drawable.f21);
        arrayListCrown.add(R.drawable.f22);
        arrayListCrown.add(R.drawable.f23);
        arrayListCrown.add(R.drawable.f24);
        arrayListCrown.add(R.drawable.f25);
        arrayListCrown.add(R.drawable.f26);
        arrayListCrown.add(R.drawable.f27);

        //Glass
        arrayListGlass.add(R.drawable.g1);
        arrayListGlass.add(R.drawable.g2);
        arrayListGlass.add(R.drawable.g3);
        arrayListGlass.add(R.drawable.g4);
        arrayListGlass.add(R.drawable.g5);
        arrayListGlass.add(R.drawable.g6);
        arrayListGlass.add(R.drawable.g7);
        arrayListGlass.add(R.drawable.g8);
        arrayListGlass.add(R.drawable.g9);
        arrayListGlass.add(R.drawable.g10);
        arrayListGlass.add(R.drawable.g11);
        arrayListGlass.add(R.drawable.g12);
        arrayListGlass.add(R.drawable.g13);
        arrayListGlass.add(R.drawable.g14);
        arrayListGlass.add(R.drawable.g15);
        arrayListGlass.add(R.drawable.g16);
        arrayListGlass.add(R.drawable.g17);
        arrayListGlass.add(R.drawable.g18);
        arrayListGlass.add(R.drawable.g19);
        arrayListGlass.add(R.drawable.g20);
        arrayListGlass.add(R.drawable.g21);
        arrayListGlass.add(R.drawable.g22);
        arrayListGlass.add(R.drawable.g23);
        arrayListGlass.add(R.drawable.g24);
        arrayListGlass.add(R.drawable.g25);
        arrayListGlass.add(R.drawable.g26);
        arrayListGlass.add(R.drawable.g27);
        arrayListGlass.add(R.drawable.g28);
        arrayListGlass.add(R.drawable.g29);
        arrayListGlass.add(R.drawable.g30);
        arrayListGlass.add(R.drawable.g31);
        arrayListGlass.add(R.drawable.g32);

        //hairs
        arrayListHairs.add(R.drawable.h1);
        arrayListHairs.add(R.drawable.h2);
        arrayListHairs.add(R.drawable.h3);
        arrayListHairs.add(R.drawable.h4);
        arrayListHairs.add(R.drawable.h5);
        arrayListHairs.add(R.drawable.h6);
        arrayListHairs.add(R.drawable.h7);
        arrayListHairs.add(R.drawable.h8);
        arrayListHairs.add(R.drawable.h9);
        arrayListHairs.add(R.drawable.h10);
        arrayListHairs.add(R.drawable.h11);
        arrayListHairs.add(R.drawable.h12);
        arrayListHairs.add(R.drawable.h13);
        arrayListHairs.add(R.drawable.h14);

        //jwellery

        arrayListJewellery.add(R.drawable.j1);
        arrayListJewellery.add(R.drawable.j2);
        arrayListJewellery.add(R.drawable.j3);
        arrayListJewellery.add(R.drawable.j4);
        arrayListJewellery.add(R.drawable.j5);
        arrayListJewellery.add(R.drawable.j6);
        arrayListJewellery.add(R.drawable.j7);
        arrayListJewellery.add(R.drawable.j8);
        arrayListJewellery.add(R.drawable.j9);
        arrayListJewellery.add(R.drawable.j10);
        arrayListJewellery.add(R.drawable.j11);
        arrayListJewellery.add(R.drawable.j12);
        arrayListJewellery.add(R.drawable.j13);
        arrayListJewellery.add(R.drawable.j14);
        arrayListJewellery.add(R.drawable.j15);
        arrayListJewellery.add(R.drawable.j16);
        arrayListJewellery.add(R.drawable.j17);
        arrayListJewellery.add(R.drawable.j18);
        arrayListJewellery.add(R.drawable.j19);
        arrayListJewellery.add(R.drawable.j20);
        arrayListJewellery.add(R.drawable.j21);
        arrayListJewellery.add(R.drawable.j23);
        arrayListJewellery.add(R.drawable.j24);
        arrayListJewellery.add(R.drawable.j25);
        arrayListJewellery.add(R.drawable.j26);
        arrayListJewellery.add(R.drawable.j27);
        arrayListJewellery.add(R.drawable.j28);
        arrayListJewellery.add(R.drawable.j29);
        arrayListJewellery.add(R.drawable.j30);

        // earings
        arrayListEaring.add(R.drawable.r1);
        arrayListEaring.add(R.drawable.r2);
        arrayListEaring.add(R.drawable.r3);
        arrayListEaring.add(R.drawable.r5);
        arrayListEaring.add(R.drawable.r6);
        arrayListEaring.add(R.drawable.r7);
        arrayListEaring.add(R.drawable.r8);
        arrayListEaring.add(R.drawable.r9);
        arrayListEaring.add(R.drawable.r10);
        arrayListEaring.add(R.drawable.r11);
        arrayListEaring.add(R.drawable.r12);
        arrayListEaring.add(R.drawable.r13);
        arrayListEaring.add(R.drawable.r14);
        arrayListEaring.add(R.drawable.r15);
        arrayListEaring.add(R.drawable.r16);
        arrayListEaring.add(R.drawable.r17);
        arrayListEaring.add(R.drawable.r18);
        arrayListEaring.add(R.drawable.r19);
        arrayListEaring.add(R.drawable.r20);
        arrayListEaring.add(R.drawable.r21);
        arrayListEaring.add(R.drawable.r22);
        arrayListEaring.add(R.drawable.r23);


        // Each category's strip thumbnail is the first drawable of its list. For example, index 0
        // shows c1, and index 5 shows r1, the first earring entry.
        arrayListCategory.add(R.drawable.c1);
        arrayListCategory.add(R.drawable.f1);
        arrayListCategory.add(R.drawable.g1);
        arrayListCategory.add(R.drawable.h1);
        arrayListCategory.add(R.drawable.j1);
        arrayListCategory.add(R.drawable.r1);

        // Index 5 is labelled Rings, but editImage opens arrayListEaring for it, so labels and
        // lists pair by position only.
        arrayListCategoryName.add("Caps");
        arrayListCategoryName.add("Crown");
        arrayListCategoryName.add("Glass");
        arrayListCategoryName.add("Hairs");
        arrayListCategoryName.add("Jewellery");
        arrayListCategoryName.add("Rings");

        // The image extra selects the source: 1 for a bitmap under CameraImage, 2 for a URI string
        // under imagepath. With no extra the value is 404, neither branch runs, and the canvas
        // gets no base image.
        final Intent intent=getIntent();
        int imageSource=intent.getIntExtra("image",404);

        // The receiver is registered before the category strip gets its adapter, so it is already
        // listening when the first tap happens. onDestroy removes this same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("custom-message"));


        if(imageSource==1){
            bitmap=intent.getParcelableExtra("CameraImage");
            imageView.setImageBitmap(bitmap);
        }
        else if(imageSource==2){
            // Uri.parse needs a non-null string, so imageSource 2 without an imagepath extra
            // throws a NullPointerException here.
            imageUri=Uri.parse(getIntent().getStringExtra("imagepath"));
            try {
                // This loads the full-size image through the content resolver. On IOException the
                // trace is printed, the user is told and the view keeps no base image.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // The image_null toast is the only feedback the user gets, and the activity stays
                // open.
                Toast.makeText(this, getString(R.string.image_null), Toast.LENGTH_SHORT).show();
            }
        }

        // The horizontal strip shows the six thumbnails with their names. The only path into
        // editImage here is broadcastReceiver, which listens for custom-message.
        ListAdapter listAdapter=new ListAdapter(SecondActivity.this,arrayListCategory,arrayListCategoryName);
        LinearLayoutManager ln = new LinearLayoutManager(SecondActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(ln);
        recyclerView.setAdapter(listAdapter);


    }

    /**
     * LocalBroadcastManager delivers on the main thread, so editImage can touch views directly.
     * The receiver is kept in a field so the same instance can be registered and unregistered.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extract data included in the Intent
            categoryposition=intent.getIntExtra("positionofcategory",404);
            // A missing positionofcategory extra gives 404, and editImage's else branch then only
            // makes the canvas visible.
            editImage();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops LocalBroadcastManager from keeping this
        // destroyed activity reachable through the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void setupInterstialAd() {
        ClsCommon.callAdsService(SecondActivity.this);

    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open picker grid and returns to the canvas without
        // leaving. Only a back press with the grid hidden goes to HomeActivity.
        if (gridView.getVisibility() == View.VISIBLE) {

            gridView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // HomeActivity is started explicitly and this activity finishes, so Home is shown no
            // matter what launched this screen.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The navigation menu supplies the save and share items that onOptionsItemSelected
        // dispatches.
        getMenuInflater().inflate(R.menu.navigation, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate arrives as android.R.id.home and acts exactly like the
        // back key, including closing the grid.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        else if (item.getItemId()==R.id.save){
            done();
        }
        else if (item.getItemId()==R.id.share){
            share();
        }

        // Handled items still fall through to the superclass, and its result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both API branches follow the same plan: reuse file when flag is 1, otherwise get a new file
     * from FileUtil, write the canvas into it and send it. A null file gives the file_null toast
     * and no intent. The flag 0 path does not change flag, so sharing twice without saving writes
     * two new files.
     */
    private void share() {

        // From API 24 the image goes out as a FileProvider content URI. The authority string must
        // match the provider declared for this app, or getUriForFile throws. Below 24 a plain file
        // URI is sent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // flag 1 means done() has already written the current picture, so that file is shared
            // as is. flag 0 writes a fresh file first.
            if (flag == 1) {
                // Nothing is written here, so the shared image is the one done produced. It still
                // matches the canvas because adding any sticker since then would have reset flag
                // to 0.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getString(R.string.lbl_intent_type));

                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.cyrolia.girlsphotoeditor.provider", file));
                startActivity(Intent.createChooser(intent, getString(R.string.lbl_title_share_img)));
            } else if (flag == 0) {

                file = FileUtil.getNewFile(SecondActivity.this, getString(R.string.folder_name));
                if (file != null) {
                    // save writes the current canvas into the new file before the share intent is
                    // built.
                    imageView.save(file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(getString(R.string.lbl_intent_type));

                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.cyrolia.girlsphotoeditor.provider", file));
                    startActivity(Intent.createChooser(intent, getString(R.string.lbl_title_share_img)));
                } else {

                    Toast.makeText(this, getString(R.string.file_null), Toast.LENGTH_SHORT).show();
                }
            }


        } else {

            if (flag == 1) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getString(R.string.lbl_intent_type));

                // Uri.fromFile gives a file-scheme URI that points the receiving app straight at
                // the path on disk.
                Uri screenshotUri = Uri.fromFile(file);

                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, getString(R.string.lbl_title_share_img)));
            } else if (flag == 0) {

                file = FileUtil.getNewFile(SecondActivity.this, getString(R.string.folder_name));
                if (file != null) {
                    imageView.save(file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(getString(R.string.lbl_intent_type));

                    Uri screenshotUri = Uri.fromFile(file);

                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(intent, getString(R.string.lbl_title_share_img)));
                } else {

                    Toast.makeText(this, getString(R.string.file_null), Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Opens the picker for the current categoryposition. It installs a new GridAdapter over the
     * matching list and a click listener that decodes the chosen drawable, adds it as a sticker,
     * marks the canvas unsaved and swaps back to the canvas. Each call replaces the previous
     * adapter and listener, so clicks read only the list of the latest category.
     */
    private void editImage() {

        // Only 0 through 5 open the grid. Any other value, such as 404 from a broadcast without
        // the extra, goes to the else branch.
        if(categoryposition==0||categoryposition==1||categoryposition==2||categoryposition==3||categoryposition==4||categoryposition==5) {
            gridView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            if(categoryposition==0){
                //Caps
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListCap);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For example, tapping the third cell gives position 2, so
                        // arrayListCap.get(2) is c3. That drawable is decoded and passed to
                        // addSticker.
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListCap.get(position));
                        imageView.addSticker(newbitmap);
                        // Adding a sticker makes the last saved file stale, so the next share must
                        // write a fresh one.
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
            if(categoryposition==1){
                //Crown
                imageView.setVisibility(View.INVISIBLE);
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListCrown);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListCrown.get(position));
                        imageView.addSticker(newbitmap);
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }

            if(categoryposition==2){
                //glass
                imageView.setVisibility(View.INVISIBLE);
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListGlass);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListGlass.get(position));
                        imageView.addSticker(newbitmap);
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }

            if(categoryposition==3){
                //hairs
                imageView.setVisibility(View.INVISIBLE);
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListHairs);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListHairs.get(position));
                        imageView.addSticker(newbitmap);
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }

            if(categoryposition==4){
                //jwellery
                imageView.setVisibility(View.INVISIBLE);
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListJewellery);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListJewellery.get(position));
                        imageView.addSticker(newbitmap);
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }

            if(categoryposition==5){
                //earings
                imageView.setVisibility(View.INVISIBLE);
                gridAdapter=new GridAdapter(SecondActivity.this,arrayListEaring);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), arrayListEaring.get(position));
                        imageView.addSticker(newbitmap);
                        flag=0;
                        gridView.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });

            }

        }

        else {
            // Makes the canvas visible and leaves the grid's visibility as it was.
            imageView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes the canvas to a new file from FileUtil and confirms with a dialog, or shows the
     * file_null toast when no file could be made. Each call creates a new file, so saving twice
     * keeps two copies and file points to the newest one.
     */
    private void done() {
            file = FileUtil.getNewFile(SecondActivity.this, getString(R.string.folder_name));
            if (file != null) {
                imageView.save(file);



                final AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this);

                // Back presses and outside taps cannot dismiss the dialog. Only OK closes it, and
                // OK does nothing else because the save has already happened.
                builder.setTitle(getResources().getString(R.string.app_name)).
                        setIcon(R.mipmap.ic_launcher).
                        setMessage("Photo Saved")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // Set after a successful save and cleared when a sticker is added. Until then,
                // share() sends the file from the latest save instead of writing a new one.
                flag=1;

            } else {

                Toast.makeText(this, getString(R.string.file_null), Toast.LENGTH_SHORT).show();
            }

    }

}
