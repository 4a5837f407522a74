/*
 * Shows and edits the signed-in user's profile: name, email, country and picture. On view creation
 * it reads the user id and stored ISO code from shared preferences, then enqueues a country-list
 * request and a profile request, whose callbacks fill the spinner and the fields. The fields stay
 * disabled until the edit icon is tapped. Picking a picture goes through a permission request, the
 * gallery picker and an EXIF rotation, and the rotated result is saved again to the media store so
 * that mediaPath points at an upright file. Saving sends a multipart update with either that file
 * or the stored image name, writes the returned values to preferences and restarts HomeActivity.
 */
package com.rendavik.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.apiresponseclasses.CountryListResponse;
import com.rendavik.apiresponseclasses.EditProfileResponse;
import com.rendavik.apiresponseclasses.GetProfileResponse;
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

public class MyAccountFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView img_edit;
    private EditText et_user_name, et_email;
    private Button btn_save;
    /**
     * Static, so it is shared by every instance. It is set when a save includes a new image file
     * and cleared when one doesn't, and only then does a successful response overwrite the stored
     * "profile" image name.
     */
    public static boolean sentNewImage;
    /**
     * Request code for the gallery picker, used both by the click handler and by the
     * permission-result handler.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Request code for the permission request made before picking a picture; it covers the
     * read-storage, write-storage and camera permissions together.
     */
    private static final int READ_EXTERNAL_STORAGE = 200;
    /**
     * Path of the image to upload. An empty value means no new picture is ready, so
     * callEditProfileApi sends the stored image name instead. After a successful pick it holds the
     * path of the rotated copy, not the file the user chose.
     */
    String mediaPath = "";
    /**
     * Decoded picture from the last pick, rotated upright when its EXIF data asks for it, and
     * shown in img_edit_profile.
     */
    Bitmap bitmap;
    /**
     * Country list from the server. Spinner positions index straight into it, so countryNameList
     * must be built from it in the same order.
     */
    private List<CountryData> countryList;
    /**
     * Country name and ISO code of the current spinner selection, sent by the save request;
     * selectedCountry starts empty and countryIsoCode null until a selection is reported.
     */
    private String selectedCountry = "";
    private String countryIsoCode;
    private Spinner sp_countryName;
    private ImageView flag;
    public ImageView img_edit_profile;
    /**
     * File built from mediaPath at save time and sent as the image part.
     */
    File FilePath;
    /**
     * Stored image name sent when no new file goes out; it is cleared to empty when a file is
     * attached.
     */
    String img = "";
    /**
     * Display names parallel to countryList, backing the spinner adapter.
     */
    List<String> countryNameList;
    public String TAGC = MyAccountFragment.class.getName();
    /**
     * Both are read from preferences in init, with an empty string when a key is absent; isoCode
     * picks the spinner's starting country.
     */
    private String userId, isoCode;

    public MyAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     * The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyAccountFragment.
     */
    public static MyAccountFragment newInstance(String param1, String param2) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Created before the requests are enqueued, because the country callback appends to it.
        countryNameList = new ArrayList<String>();
        init(view);
        // Without network the country request isn't made, so the spinner stays empty and the save
        // sends no country from a selection.
        if (Utility.chkNetWorkStatus(getActivity())) {
            callCountryApi();
        } else {
            Utility.t(getActivity(), "No network available");
        }
        if (Utility.chkNetWorkStatus(getActivity())) {
            // userId must already be set by init, which runs just above.
            callGetProfileApi(userId);
        } else {
            Utility.t(getActivity(), getString(R.string.no_network));
        }

        // Android spinners report their initial selection once an adapter is set, so this also
        // runs after the country callback and not only when the user changes the country.
        sp_countryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes countryList directly, which holds because the adapter's names
                // were added in countryList order.
                selectedCountry = countryList.get(position).getNameCountry();
                countryIsoCode = countryList.get(position).getIso();
                Utility.p("mediaPath", "selectedCountry.." + selectedCountry);

                // The flag file name is the entry's ISO code lowercased and trimmed, so a code of
                // "DE " loads the "de" flag image.
                Picasso.get().
                        load("https://lessons.example/files/images/flags/" + countryList.get(position).getIso().toLowerCase().trim() + ".png")
                        .into(flag);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Requires the host activity to be HomeActivity because of the cast below. It leaves the name,
     * spinner and picture disabled so the screen is view-only until the edit icon is tapped.
     */
    private void init(View view) {
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        img_edit = (ImageView) view.findViewById(R.id.img_edit);
        sp_countryName = (Spinner) view.findViewById(R.id.sp_countryName);
        flag = (ImageView) view.findViewById(R.id.flag);
        img_edit_profile = (ImageView) view.findViewById(R.id.img_edit_profile);
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        et_email = (EditText) view.findViewById(R.id.et_email);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // Read-only until edit mode; the email field is never enabled again by the code shown
        // here.
        et_user_name.setEnabled(false);
        sp_countryName.setEnabled(false);
        et_email.setEnabled(false);
        img_edit.setOnClickListener(this);
        img_edit_profile.setOnClickListener(this);
        // The picture keeps its click listener but can't be tapped until edit mode enables it.
        img_edit_profile.setEnabled(false);
        userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");
        SharedPreferenceUtil.readString(getActivity(), "profile", "");
        isoCode = SharedPreferenceUtil.readString(getActivity(), "ISOCode", "");
    }

    /**
     * When isClear is true, every back-stack entry is popped first, because a null name with
     * POP_BACK_STACK_INCLUSIVE empties the stack. newFrag then replaces whatever is in R.id.frame.
     * The transaction isn't added to the back stack, and commitAllowingStateLoss lets it commit
     * even after the activity state is saved.
     */
    public void replaceFragment(Fragment newFrag, boolean isClear) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (isClear)
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ft.replace(R.id.frame, newFrag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Edit mode enables the name, country spinner and picture and shows the save button;
        // nothing here turns edit mode off again.
        if (view.getId() == R.id.img_edit) {
            et_user_name.setEnabled(true);
            sp_countryName.setEnabled(true);
            img_edit_profile.setEnabled(true);
            btn_save.setVisibility(View.VISIBLE);
            Utility.openKeyBoard(getActivity(), et_user_name);

        }
        if (view.getId() == R.id.img_edit_profile) {
            Utility.hideKeyboardFrom(getActivity(), view);
            // The request is made when any of the three permissions is missing. Only when all
            // of them are granted does the picker open directly.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult, which opens the same picker
                // when access is granted.
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA}, READ_EXTERNAL_STORAGE);
            } else {
                // ACTION_PICK with an image MIME type opens the gallery; the chosen image comes
                // back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }

        }
        if (view.getId() == R.id.btn_save) {
            // Disabled before the request so a second tap cannot send a duplicate update while
            // this one is pending. It is enabled again when the update can't go out or has
            // finished.
            btn_save.setEnabled(false);
            if (getActivity() != null)
                Utility.hideKeyboardFrom(getActivity(), view);
            if (Utility.chkNetWorkStatus(getActivity())) {
                Utility.p(TAGC + "et_user_name", "profile et_user_name......." + et_user_name.getText().toString());
                // The name is trimmed before sending. The country values are whatever the spinner
                // last reported, not read from the spinner at this moment.
                callEditProfileApi(userId, et_user_name.getText().toString().trim(), selectedCountry, countryIsoCode);
            } else {
                // No callback will run in this branch, so the button has to be re-enabled here.
                btn_save.setEnabled(true);
                Utility.t(getActivity(), getString(R.string.no_network));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the earlier bitmap and mediaPath
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            onSelectFromGalleryResult(data);

            Utility.p(TAGC + "img_edit_profile", "profile filePath...data...." + data.getData());
        }
    }

    /**
     * Decodes the picked image, rotates it upright, saves the result as a new media store image
     * and points mediaPath at that copy. Each early return skips the final setImageBitmap, so the
     * screen keeps showing the older picture.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Utility.p(TAGC + "img_edit_profile", "profile filePath...data...123." + data.getData());
        if (data != null) {
            try {
                // Loads the full-size bitmap from the content URI returned by the picker.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

            } catch (IOException e) {
                // An image that can't be read leaves the earlier pick, if any, in place.
                e.printStackTrace();
                return;
            }

            Uri selectedImageUri = data.getData();
            // The DATA column yields a filesystem path, which ExifInterface here needs because it
            // is given a file path.
            String[] projection = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
            // With no cursor the method returns after bitmap was already replaced. The new image
            // isn't shown and mediaPath still holds any earlier path.
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(projection[0]);
            mediaPath = cursor.getString(columnIndex);
            cursor.close();
            Utility.p(TAGC + "img_edit_profile", "profile filePath......." + mediaPath);

            // If the EXIF data can't be read, ei stays null, orientation stays normal and no
            // rotation happens.
            ExifInterface ei = null;
            try {
                File pictureFile = new File(mediaPath);
                ei = new ExifInterface(pictureFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if (ei != null) {
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }
            // Undo the rotation stored in the EXIF data
            switch (orientation) {
                // For example, a 4000x3000 bitmap tagged ORIENTATION_ROTATE_90 comes back as
                // 3000x4000. Mirrored and transposed orientations fall to the default case and are
                // left unrotated.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
                default:
                    break;
            }
            // Save the rotated image to the media store and use its path for the upload
            Uri selectedImageUri1 = getImageUri(getActivity(), bitmap);
            String[] projection1 = {MediaStore.Images.Media.DATA};

            // The saved copy is queried for its own file path. mediaPath is then overwritten, so
            // the upload sends the rotated copy. Every pick adds another image to the media store.
            Cursor cursor1 = getActivity().getContentResolver().query(selectedImageUri1, projection1, null, null, null);
            if (cursor1 == null) {
                return;
            }
            cursor1.moveToFirst();

            int columnIndex1 = cursor1.getColumnIndex(projection1[0]);
            mediaPath = cursor1.getString(columnIndex1);
            cursor1.close();
            Utility.p(TAGC + "img_edit_profile1", "profile filePath......." + mediaPath);

        }
        // Shows the in-memory bitmap; the upload reads the file at mediaPath instead.
        img_edit_profile.setImageBitmap(bitmap);
    }


    /**
     * insertImage writes the bitmap as a new media store image titled "Title" and returns its
     * content URI as a string, which is parsed back into a Uri here.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns a new bitmap rotated by angle degrees. createBitmap sizes the output to the rotated
     * bounds, and the final true turns on filtering. The source bitmap is left in place.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Both the multipart part and the raw request body are handed to editProfile. When no new
     * picture is ready, both are null and img carries the stored image name instead.
     */
    private void callEditProfileApi(String userId, String name, String countryName, String countryIsoCode) {
        Utility.showDialog(getActivity(), "Updating..");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        RequestBody requestFile = null;
        MultipartBody.Part body = null;
        // mediaPath is empty when no pick this session reached the path lookup.
        if (!mediaPath.equals("")) {
            sentNewImage = true;
            FilePath = new File(mediaPath);
            {
                // The file goes out as image/jpeg under the form name "profileImage", keeping its
                // own file name.
                requestFile = RequestBody.create(MediaType.parse("image/jpeg"), FilePath);
                body = MultipartBody.Part.createFormData("profileImage", FilePath.getName(), requestFile);
                img = "";
            }
        } else {
            sentNewImage = false;
            // Read at save time, so it reflects the latest image name stored after any earlier
            // save or login.
            img = SharedPreferenceUtil.readString(getActivity(), "profile", "");
        }

        Utility.p("mediaPath", "part.." + body);
        Call<EditProfileResponse> call = api.editProfile(userId, name, countryName, countryIsoCode, img, body, requestFile);
        Utility.p("mediaPath", "Call.." + call.toString());
        call.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                Utility.dismissDialog();
                // Re-enabled for every HTTP response, whatever its status.
                btn_save.setEnabled(true);
                try {
                    EditProfileResponse obj = response.body();
                    // Retrofit gives a null body for an unsuccessful HTTP status, and then nothing
                    // is shown beyond closing the dialog.
                    if (obj != null) {
                        Integer status = obj.getStatus();
                        Utility.p(TAGC + "EditProfileHome", "error :" + status);
                        if (status == 1) {
                            Utility.t(getActivity(), "Profile updated successfully");
                            Utility.p(TAGC + "EditProfileHome", "_______" + obj.getMessage());
                            Utility.p(TAGC + "EditProfileHome", "_______" + obj.getProfileImage());
                            // The server's ISO code and country name replace the stored ones, and
                            // the next screen load preselects from them.
                            SharedPreferenceUtil.writeString(getActivity(), "ISOCode", obj.getIsoCode());
                            SharedPreferenceUtil.writeString(getActivity(), "CountryName", obj.getCountryName());
                            // The stored image name changes only when this save sent a file;
                            // otherwise the name read earlier stays.
                            if (sentNewImage) {
                                SharedPreferenceUtil.writeString(getActivity(), "profile", obj.getProfileImage());
                            }
                            Utility.t(getActivity(), getString(R.string.profile_updated));
                            Utility.p("PROFILE_IMAGE", "PROFILE_IMAGE.." + SharedPreferenceUtil.readString(getActivity(), "profile", ""));
                            ((HomeActivity) getActivity()).updateProfile();
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            getActivity().finish();


                        } else {
                            // Any status other than 1 shows the server's message and leaves the
                            // form as it is for another try.
                            String msg = obj.getMessage();
                            Utility.t(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                Utility.dismissDialog();
                // Transport failures also free the button so the user can retry.
                btn_save.setEnabled(true);
                Utility.p(TAGC + "onFailure", "error :" + t.toString());
                Utility.t(getActivity(), "Invalid");
            }
        });
    }

    /**
     * Loads the profile for userId behind a loading dialog, stores the name and email in
     * preferences and fills the form and picture from the response.
     */
    private void callGetProfileApi(String userId) {
        Utility.showDialog(getActivity(), "Loading..");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<GetProfileResponse> call = api.getProfile(userId);
        Utility.p("mediaPath", "Call.." + call.toString());
        call.enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                Utility.dismissDialog();
                try {

                    GetProfileResponse obj = response.body();
                    if (obj != null) {
                        Integer status = obj.getStatus();
                        Utility.p("GetProfileResponse", "...__..." + status);
                        if (status == 1) {
                            Utility.p(TAGC + "GetProfileResponse", "getMessage" + obj.getMessage());
                            Utility.p(TAGC + "GetProfileResponse", "getName" + obj.getDetails().getName());
                            Utility.p(TAGC + "GetProfileResponse", "getProfileImage" + obj.getDetails().getProfileImage());
                            Utility.p(TAGC + "GetProfileResponse", "getImageUrl" + obj.getDetails().getImageUrl());
                            Utility.p(TAGC + "GetProfileResponse", "getIsoCode" + obj.getDetails().getIsoCode());
                            // Name and email are cached in preferences as well as shown.
                            SharedPreferenceUtil.writeString(getActivity(), "name", obj.getDetails().getName());
                            SharedPreferenceUtil.writeString(getActivity(), "email", obj.getDetails().getEmail());
                            String ProfileImage = obj.getDetails().getProfileImage();
                            String ImageUrl = obj.getDetails().getImageUrl();
                            et_user_name.setText(obj.getDetails().getName().toString());
                            et_email.setText(obj.getDetails().getEmail());

                            // Picture precedence: ProfileImage, a path under the server's files
                            // folder; else ImageUrl, used as is when it starts with "http" and
                            // otherwise resolved the same way; else the default user drawable.
                            if (!Utility.isEmptyString(ProfileImage)) {
                                Picasso.get().load("https://www.lessons.example/files/" + obj.getDetails().getProfileImage()).placeholder(R.drawable.user).into(img_edit_profile);
                            } else {

                                if (!Utility.isEmptyString(ImageUrl)) {
                                    // Relative paths are resolved against the server root
                                    if (!ImageUrl.startsWith("http")) {
                                        Picasso.get().load("https://www.lessons.example/files/" + ImageUrl).placeholder(R.drawable.user).into(img_edit_profile);
                                    } else {
                                        Picasso.get().load(ImageUrl).placeholder(R.drawable.user).into(img_edit_profile);
                                    }
                                } else {
                                    // Neither field is set, so the built-in user drawable is
                                    // shown.
                                    Picasso.get().load(R.drawable.user).placeholder(R.drawable.user).into(img_edit_profile);
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                // The loading dialog is closed on failure too, and the form stays empty.
                Utility.dismissDialog();
                Utility.p(TAGC + "onFailure", "error :" + t.toString());
                Utility.t(getActivity(), "Something Wrong");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up after leaving this screen.
        Utility.hideKeyboard(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // The picker opens only when the first requested permission is read storage and the first
        // two results, read and write storage in the order asked for on click, are granted.
        if (requestCode == READ_EXTERNAL_STORAGE && permissions[0].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent,REQUEST_CODE_GALLERY);
        } else {
            //user manually denied some permission
            //show dialog asking user to open Settings
            Utility.p("Home", "Denied the permissions");
            // The dialog can't be cancelled, so the user has to tap OK to move on.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Permissions Required")
                    .setMessage("You have forcefully denied some of the required permissions " +
                            "for this action. Please open settings, go to permissions and allow them.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Decides based on the first permission in the request.
                            String rationale = permissions[0];
                            //permission denied permanently
                            if (!shouldShowRequestPermissionRationale(rationale)) {
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                // Needed because the settings screen is started as its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, READ_EXTERNAL_STORAGE);

                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * countryList is reset before the request, so the spinner listener sees an empty list until
     * the response arrives. No loading dialog is shown for this request.
     */
    private void callCountryApi() {
        countryList = new ArrayList<CountryData>();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<CountryListResponse> call = api.countryList();
        call.enqueue(new Callback<CountryListResponse>() {
            @Override
            public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                // Logs the whole response body serialized as JSON with Gson.
                Log.e("", "response :" + new Gson().toJson(response.body()));
                CountryListResponse resModel = response.body();
                if (resModel != null) {
                    Long status = resModel.getStatus();
                    // A missing status skips filling the spinner entirely.
                    if (status != null && !status.equals("")) {
                        if (status == 1) {
                            countryList = resModel.getCountryList();
                            // Names are appended in list order, which keeps spinner positions
                            // equal to countryList indices.
                            for (int i = 0; i < countryList.size(); i++) {
                                countryNameList.add(countryList.get(i).getNameCountry());
                            }

                            Log.e("signup country code", "--" + countryList.size() + "--");
                            // Built on countryNameList, the same list the loop just filled.
                            ArrayAdapter countryspinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, countryNameList);
                            countryspinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_countryName.setAdapter(countryspinnerAdapter);
                            // Preselect the country stored for the user
                            for (int k = 0; k < countryList.size(); k++) {

                                // Case-insensitive, so a stored "us" matches an entry "US". The
                                // loop doesn't stop at a match, so the last matching entry wins.
                                if (countryList.get(k).getIso().equalsIgnoreCase("" + isoCode)) {

                                    sp_countryName.setSelection(k);
                                    // This load uses the stored code trimmed but not lowercased,
                                    // unlike the spinner listener.
                                    Picasso.get().load("https://lessons.example/files/images/flags/" + isoCode.trim() + ".png").
                                            into(flag);

                                }
                            }


                        }
                    }

                }
            }

            // Failures are ignored silently, and the spinner stays empty.
            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
            }
        });

    }

    @Override
    public void onFocusChange(View view, boolean b) {
    }
}
