package com.rendavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.rendavik.apiresponseclasses.GameSubmitResponse;
import com.rendavik.apiresponseclasses.LessonSubmitResponse;
import com.rendavik.fragments.GameOneFragment;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is a started (not bound) service. It posts game and lesson results and reports the new
 * total points, or a failed submit, through a static listener.
 */
public class GameSubmitApiCallingService extends Service {

    private ApiService apiInterface;
    /**
     * This field is static, so one listener is shared by every instance and stays set until it is
     * replaced or set to null.
     */
    private static MyServiceListener myServiceListener;

    Integer points;

    public static MyServiceListener getMyServiceListener() {
        return myServiceListener;
    }

    public static void setMyServiceListener(MyServiceListener myServiceListener) {
        GameSubmitApiCallingService.myServiceListener = myServiceListener;
    }

    public interface MyServiceListener {
        void onResult(boolean flag, Integer points);
    }

    private final IBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public GameSubmitApiCallingService getServiceInstance() {
            return GameSubmitApiCallingService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service does no work, since results are posted only through the call
        // methods. The system will not restart it after killing it.
        return START_NOT_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Tells the listener that a submit did not go through, so the game can offer Continue again.
    // Like the other listener calls here, an exception from the listener is only printed.
    private void reportFailure() {
        try {
            if (getMyServiceListener() != null) {
                getMyServiceListener().onResult(false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callGameSubmitApi(Integer userId, Integer lessonId, Integer gameId, Integer Status) {
        apiInterface = RetrofitClient.getClient().create(ApiService.class);
        Call<GameSubmitResponse> call = apiInterface.gameSubmit(userId, lessonId,
                gameId, Status);
        // Retrofit delivers these callbacks on the main thread, which the Toast and the listener
        // rely on.
        call.enqueue(new Callback<GameSubmitResponse>() {
            @Override
            public void onResponse(Call<GameSubmitResponse> call, Response<GameSubmitResponse> response) {
                // A non-2xx reply has a null body, which counts as a failed submit. Any exception
                // here is caught and only printed.
                try {
                    GameSubmitResponse gameSubmitResponse = response.body();
                    // A status of 1 records the points and notifies the listener. Anything else
                    // tells the listener the submit failed, and a status other than null or 0 also
                    // shows the server message.
                    if (gameSubmitResponse == null || gameSubmitResponse.getStatus() == null || gameSubmitResponse.getStatus() == 0) {
                        reportFailure();
                    } else if (gameSubmitResponse.getStatus() == 1) {
                        Log.e("status----", "____status =++++" + gameSubmitResponse.getStatus() +
                                "submitResponse =" + gameSubmitResponse.getMessage() + " " + gameSubmitResponse.getTotalPoints());
                        points = gameSubmitResponse.getTotalPoints();
                        // The flag is set before notifying, so the listener receives true.
                        GameOneFragment.serviceFlag = true;
                        if (getMyServiceListener() != null) {
                            getMyServiceListener().onResult(GameOneFragment.serviceFlag, points);
                        }
                    } else {
                        reportFailure();
                        Toast.makeText(getApplicationContext(), "" + response.body().
                                getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GameSubmitResponse> call, Throwable t) {
                // A network failure here also closes the shared Utility loader. The lesson call
                // below leaves it open.
                Utility.dismissDialog();
                Log.e("LessonList", "error :" + t.toString());
                reportFailure();
            }
        });
    }

    public void callLessonSubmitApi(Integer userId, Integer lessonId, Integer gameId, Integer Status) {
        apiInterface = RetrofitClient.getClient().create(ApiService.class);
        Call<LessonSubmitResponse> call = apiInterface.lessonSubmit(userId, lessonId,
                gameId, Status);
        call.enqueue(new Callback<LessonSubmitResponse>() {
            @Override
            public void onResponse(Call<LessonSubmitResponse> call, Response<LessonSubmitResponse> response) {
                try {
                    LessonSubmitResponse lessonSubmitResponse = response.body();
                    // A null body (a non-2xx reply) or any status other than 1 tells the listener
                    // the submit failed. Unlike the game call, no message is shown.
                    if (lessonSubmitResponse == null || lessonSubmitResponse.getStatus() == null || lessonSubmitResponse.getStatus() == 0) {
                        reportFailure();
                    } else if (lessonSubmitResponse.getStatus() == 1) {
                        Log.e("status----", "____status =++++" + lessonSubmitResponse.getStatus() +
                                "LessonsubmitResponse =" + lessonSubmitResponse.getMessage() + lessonSubmitResponse.getTotalPoints());
                        Log.e("status----", "____status =++++LessonsubmitResponse =" + lessonSubmitResponse.getMessage() +
                                lessonSubmitResponse.getLessonPoints());
                        GameOneFragment.serviceFlag = true;
                        points = lessonSubmitResponse.getTotalPoints();
                        if (getMyServiceListener() != null) {
                            getMyServiceListener().onResult(GameOneFragment.serviceFlag, points);
                        }
                        points = lessonSubmitResponse.getTotalPoints();
                    } else {
                        reportFailure();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LessonSubmitResponse> call, Throwable t) {
                Log.e("LessonList", "error :" + t.toString());
                reportFailure();
            }
        });

    }

}
