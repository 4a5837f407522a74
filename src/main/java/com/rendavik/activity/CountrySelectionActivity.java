/*
 * Collects a user's name, country and optional profile photo and sends them to the edit-profile
 * endpoint, then opens HomeActivity. onCreate reads stored account values into fields through init
 * and starts the country request, whose result fills countryList and the spinner's name list at
 * matching positions. Picking a spinner row sets selectedCountry and countryIsoCode. Tapping the
 * photo runs the permission check, the gallery pick and the EXIF rotation, which leave a local
 * file path in mediaPath. Tapping the go button submits, uploading that file when mediaPath is
 * non-empty and otherwise resending the stored profile image value.
 */
package com.rendavik.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.rendavik.R;
import com.rendavik.apiresponseclasses.CountryListResponse;
import com.rendavik.apiresponseclasses.EditProfileResponse;
import com.rendavik.fragments.MyAccountFragment;
import com.rendavik.pojo.CountryData;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for both the photo and the go button, and onClick tells
 * them apart by view id.
 */
public class CountrySelectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from the country response. Its positions match countryNameList and the spinner rows,
     * so a spinner index picks the same entry here.
     */
    private List<CountryData> countryList;

    private EditText et_user_name, et_user_email;
    private Button btn_go;
    private Spinner countryName;
    private ImageView flag;

    /**
     * ISO code of the selected spinner row, sent along with the country name. It stays null until
     * a row is selected.
     */
    private String countryIsoCode;
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Account values read from shared preferences in init. email is read again each time go is
     * tapped.
     */
    private String userId, name, email, image, type;
    /**
     * Serves as the request code of the permission request, not as a permission name.
     */
    private static final int READ_EXTERNAL_STORAGE = 200;

    /**
     * An empty string means no country has been chosen yet, and onClick refuses to submit while it
     * is empty.
     */
    private String selectedCountry = "";
    /**
     * Local file path of the picked and rotated image. Empty means no new image, so the upload
     * sends the stored profile value instead.
     */
    String mediaPath = "";
    /**
     * Sent as the image field: empty when a file is uploaded, otherwise the stored profile value.
     */
    String img = "";
    File FilePath;
    private ImageView img_profile;
    private String imageUrl = "";
    ProgressDialog progressDialog;
    public String TAGC = CountrySelectionActivity.class.getName();
    Bitmap bitmap;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        // Created before the request starts because callCountryApi's response appends names to
        // this list.
        countryNameList = new ArrayList<>();

        init();
        // Without a network the spinner stays empty, so no country can be selected and go only
        // shows the prompt.
        if (Utility.chkNetWorkStatus(CountrySelectionActivity.this)) {
            callCountryApi();
        }  else {
            Utility.t(getApplicationContext(), "No network available");
        }

        // Spinner position i indexes countryList directly, which works because the adapter was
        // built from countryNameList in the same order.
        countryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selectedCountry = countryList .get(i).getNameCountry();
                countryIsoCode = countryList .get(i).getIso();
                Utility.p("mediaPath", "selectedCountry.." + selectedCountry);

                // The flag image name is the lower-cased, trimmed ISO code plus .png. For example,
                // an ISO code "DE" loads de.png.
                Picasso.get()
                        .load("https://app.example/images/flags/"+countryList.get(i).getIso().toLowerCase().trim()+".png")
                        .into(flag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Binds the views, registers this activity as click listener and reads the stored account
     * values. Manual accounts get only the name and the default avatar. Other account types also
     * get the email field filled and locked, plus the stored photo when one exists.
     */
    private void init(){
        et_user_name = findViewById(R.id.et_user_name);
        et_user_email = findViewById(R.id.et_user_email);

        img_profile = findViewById(R.id.img_profile);
        img_profile.setOnClickListener(this);

        btn_go = findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);

        countryName = findViewById(R.id.countryName);
        flag = findViewById(R.id.flag);

        userId = SharedPreferenceUtil.readString(this, "userId", "");
        type = SharedPreferenceUtil.readString(this, "type", "");
        name = SharedPreferenceUtil.readString(this, "name", "");
        email = SharedPreferenceUtil.readString(this, "social_email", "");
        image = SharedPreferenceUtil.readString(this, "profile", "");

        Utility.p("mediaPath", "PROFILE_IMAGE.." + image);
        Utility.p("mediaPath", "name.." + name);
        Utility.p("mediaPath", "userId.." + userId);
        Utility.p("mediaPath", "selectedCountry.." + selectedCountry);

        imageUrl = image;
        if(type.equals("manual")){
            et_user_name.setText(name);
            Picasso.get()
                    .load(R.drawable.user)
                    .into(img_profile);
        } else {
            et_user_name.setText(name);
            et_user_email.setText(email);
            et_user_email.setEnabled(false);

            // A stored value of "null" counts as no photo, so the default user drawable is shown
            // instead.
            if (!image.isEmpty() && image != null && !image.equals("") && !image.equals("null")) {
                Picasso.get()
                        .load(image)
                        .into(img_profile);
                Utility.p("mediaPath", "part.." + mediaPath);
            } else {
                Picasso.get()
                        .load(R.drawable.user)
                        .into(img_profile);
            }
        }

    }

    /**
     * Opens the gallery only when camera, read storage and write storage are all granted.
     * Otherwise it asks for all three, and onRequestPermissionsResult continues with request code
     * READ_EXTERNAL_STORAGE (200).
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, REQUEST_CODE_GALLERY);
        }
    }

    /**
     * Any OK result is handled as a gallery pick, whatever its request code. Cancelled picks are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onSelectFromGalleryResult(data);


            Log.e("img_edit_profile", "profile filePath...data...." + data.getData());


        }
    }

    /**
     * Decodes the picked image and reads its file path through the DATA column. It then rotates
     * the bitmap to match the EXIF orientation, saves the result to the media store and replaces
     * mediaPath with the saved copy's path, so the upload sends an upright image.
     */
    private void onSelectFromGalleryResult(@Nullable Intent data) {
        Log.e("img_edit_profile", "profile filePath...data...123." + data.getData());


        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                // An image that can't be read leaves the earlier pick, if any, in place.
                e.printStackTrace();
                return;
            }

            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // The DATA column yields a file system path, which ExifInterface and the later upload
            // need in place of a content Uri.
            Cursor cursor1 = getContentResolver().query(selectedImageUri, projection, null, null, null);
            // A null cursor returns here before the view is updated, although bitmap already holds
            // the newly decoded image.
            if (cursor1 == null) {
                return;
            }
            cursor1.moveToFirst();
            int columnIndex = cursor1.getColumnIndex(projection[0]);
            mediaPath = cursor1.getString(columnIndex);
            cursor1.close();
            Log.e("img_edit_profile", "profile filePath......." + mediaPath);
            File imgFile = null;
            // A missing or unreadable file leaves ei null, and the image is then treated as
            // upright.
            ExifInterface ei = null;
            try {
                imgFile = new File(mediaPath);
                ei = new ExifInterface(imgFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }


            int orientation = ExifInterface.ORIENTATION_NORMAL;

            if (ei != null) {
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }

            // Undo the camera rotation stored in the EXIF data
            switch (orientation) {

                // ROTATE_90 means the stored pixels must turn 90 degrees clockwise to display
                // upright, which rotateBitmap does with a positive angle.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }


            // Save the rotated bitmap and use its file path for the upload
            Uri tempUri = getImageUri(this, bitmap);
            String[] projection1 = {MediaStore.Images.Media.DATA};

            // Queries the new media store entry for its file path, so mediaPath ends up pointing
            // at the rotated copy, not the original pick.
            Cursor cursor2 = getContentResolver().query(tempUri, projection1, null, null, null);
            if (cursor2 == null) {
                return;
            }
            cursor2.moveToFirst();

            int column_index = cursor2.getColumnIndex(projection1[0]);
            mediaPath = cursor2.getString(column_index);
            cursor2.close();
            Utility.p(TAGC + "img_edit_profile1", "profile filePath......." + mediaPath);
        }

        // Also runs when data is null, showing whatever bitmap was last decoded.
        img_profile.setImageBitmap(bitmap);
    }

    /**
     * Inserts the bitmap into the shared image store under the title "Title" and returns the
     * content Uri parsed from the string that insertImage hands back. insertImage receives the
     * bitmap itself and does its own encoding.
     */
    private Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Draws the whole source through a rotation matrix into a new, filtered bitmap. A 90 or 270
     * degree turn swaps the sides, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Names shown in the spinner, appended in countryList order.
     */
    List<String> countryNameList;
    /**
     * Shows a progress dialog, fetches the country list and, on status 1, fills both lists and
     * sets the spinner adapter. Setting the adapter usually selects row 0, which fires
     * onItemSelected and sets a default country.
     */
    private void callCountryApi() {
        countryList = new ArrayList<>();

        progressDialog = ProgressDialog.show(CountrySelectionActivity.this, "", "loading");
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        Call<CountryListResponse> call = service.countryList();
        call.enqueue(new Callback<CountryListResponse>() {
            @Override
            public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                Log.e("", "response :" + new Gson().toJson(response.body()));
                // The dialog is dismissed before any check, so it closes on every response,
                // including ones with no body.
                progressDialog.dismiss();
                CountryListResponse jsonObject = response.body();
                if (jsonObject != null) {
                    Long status = jsonObject.getStatus();
                    // Only status 1 fills the lists. Any other status leaves the spinner without
                    // an adapter.
                    if (status != null && !status.equals("") && status == 1) {

                        countryList = jsonObject.getCountryList();

                        // Appends to the list created in onCreate.
                        for(int i=0; i<countryList.size();i++){
                            countryNameList.add(countryList.get(i).getNameCountry());
                        }

                        Log.e("signup country code", "--" + countryList.size()+ "--" );

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CountrySelectionActivity.this,  android.R.layout.simple_spinner_dropdown_item, countryNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countryName.setAdapter(adapter);
                    }

                }
            }

            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
                // On failure only the dialog closes. The spinner stays empty and no message is
                // shown.
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Sends the profile form as multipart. When mediaPath holds a file, that file becomes the
     * profileImage part and img is sent empty. Otherwise no file part is sent and img carries the
     * stored profile value.
     */
    private void callEditProfileApi(String userId, String name, String country, String countyIsoCode) {
        Utility.showDialog(CountrySelectionActivity.this, "Updating..");
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        RequestBody requestFile = null;
        MultipartBody.Part body = null;

        if (!mediaPath.equals("")) {
            FilePath = new File(mediaPath);

            // The same RequestBody goes inside the part and is also passed to editProfile as its
            // own argument.
            requestFile = RequestBody.create(MediaType.parse("image/jpeg"), FilePath);
            body = MultipartBody.Part.createFormData("profileImage", FilePath.getName(), requestFile);


            img="";
        }else {

            img = SharedPreferenceUtil.readString(CountrySelectionActivity.this, "profile", "");


        }

        Utility.p("mediaPath", "part.." + body);


        // body and requestFile are both null when no new image was picked.
        Call<EditProfileResponse> call = service.editProfile(userId, name, country, countyIsoCode,img, body, requestFile);
        Utility.p("mediaPath", "Call.." + call.toString());
        call.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                // Dismissed first so the dialog closes whatever the body holds.
                Utility.dismissDialog();

                try {

                    EditProfileResponse jsonObject = response.body();

                    if (jsonObject != null) {
                        Integer status = jsonObject.getStatus();
                        Log.e("EditProfileHome", "____c___" + status);
                        // status is unboxed here, so a body without a status throws. The catch
                        // below absorbs that and the screen stays open.
                        if (status == 1) {

                            Log.e("EditProfileHome", "_______" + jsonObject.getMessage());
                            Log.e("EditProfileHome", "_______" + jsonObject.getProfileImage());

                            // The email read at tap time is stored under "email". The profile
                            // image from the response replaces "profile" only when
                            // MyAccountFragment.sentNewImage is set.
                            SharedPreferenceUtil.writeString(CountrySelectionActivity.this, "email", email);
                            // entryPoint "1" and CountryName are both stored on success. The
                            // country name comes from the response, not from the spinner.
                            SharedPreferenceUtil.writeString(CountrySelectionActivity.this, "entryPoint", "1");
                            SharedPreferenceUtil.writeString(CountrySelectionActivity.this, "CountryName", jsonObject.getCountryName());
                            if (MyAccountFragment.sentNewImage) {
                                SharedPreferenceUtil.writeString(CountrySelectionActivity.this, "profile", jsonObject.getProfileImage());

                            }
                            // finish removes this screen, so pressing back from HomeActivity does
                            // not return here.
                            Intent intent = new Intent(CountrySelectionActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                Utility.dismissDialog();
                Log.e("", "error :" + t.toString());
                // A request failure shows a short message and leaves the form as it was for
                // another try.
                Utility.t(getApplicationContext(), "Invalid");
            }
        });

    }


    @Override
    public void onClick(View view) {
        // email is re-read from preferences on each go tap, so the value stored on success is the
        // current social_email.
        if (view.getId() == R.id.btn_go){
            Utility.hideKeyboard(this);
            email = SharedPreferenceUtil.readString(this, "social_email", "");
            Utility.p("email", "email =" + email);
            if (Utility.chkNetWorkStatus(CountrySelectionActivity.this)) {
                // The country check runs only after the network check, so offline taps show just
                // the network message.
                if(selectedCountry.equals("")){
                    Utility.t(getApplicationContext(), "Please select the country name");
                } else {
                    callEditProfileApi(userId,  et_user_name.getText().toString(), selectedCountry, countryIsoCode);
                }
            } else {
                Utility.t(getApplicationContext(), "No network available");
            }
        }
        // Photo taps start the permission check, which leads on to the gallery pick.
        if (view.getId() == R.id.img_profile){
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        Utility.p(TAGC + "  ", " onRequestPermissionsResult --- ");
        // Opens the gallery when the first two results are granted, which in request order are
        // camera and read storage.
        if (permsRequestCode == READ_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Utility.p("Home", "got the permissions");
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, REQUEST_CODE_GALLERY);
        } else {
            // Any other result shows a dialog that cannot be cancelled. Its OK button either opens
            // the app's system settings or asks again.
            Utility.p("Home", "Denied the permissions");
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CountrySelectionActivity.this);
            alertBuilder.setTitle("Permissions Required")
                    .setMessage("You have forcefully denied some of the required permissions "
                            + "for this action. Please open settings, go to permissions and allow them.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String permission = permissions[0];

                            // shouldShowRequestPermissionRationale returns false once the user has
                            // chosen not to be asked again, and then the settings screen is the
                            // only place left to grant it.
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                checkPermission();
                            }
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
