/*
 * Refreshes the saved reward groups from the server. schedule replaces any pending job with one
 * network-bound request. doWork reads the saved group ids from the local database and sends them
 * with the membership number, postcode and last stored group time. It then writes the returned
 * groups back through NearbyRewardsRepository, which also records whether the call succeeded.
 */
package com.dormevio.android.dormevio.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroupResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsGroupsRequest;
import com.dormevio.android.dormevio.AADefaultPreferences;
import com.dormevio.android.dormevio.datasource.AADatabase;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

import java.util.Arrays;
import java.util.List;

import app.membership.MembershipHelper;
import app.rewards.NearbyRewardsRepository;

public class GroupBenefitService extends Worker {

    /**
     * Created lazily in doWork from the app database when it has not been set.
     */
    NearbyRewardsRepository repository;

    public GroupBenefitService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    public static void schedule(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);

        // Cancelling by tag first keeps a single pending refresh.
        workManager.cancelAllWorkByTag(GroupBenefitService.class.getSimpleName());

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest locationRequest = new OneTimeWorkRequest.Builder(GroupBenefitService.class)
                .setConstraints(constraints)
                .addTag(GroupBenefitService.class.getSimpleName())
                .build();

        workManager.enqueue(locationRequest);
    }

    @NonNull
    @Override
    public Result doWork() {

        if (repository == null) {
            repository = new NearbyRewardsRepository(AADatabase.Companion.getInstance(getApplicationContext()));
        }

        try {
            // Blocks the worker thread until the saved ids are read; the list is then copied into
            // the int array that RewardsGroupsRequest takes.
            List<Integer> requestIds = repository.getSavedGroupIds().blockingGet();
            int[] groupIds = new int[requestIds.size()];

            for (int i = 0; requestIds.size() > i; i++) {
                groupIds[i] = requestIds.get(i);
            }

            SignInDetails sign = MembershipHelper.getMembershipDetails();

            // Sends the group time saved by the previous fetch, which is updated below only when
            // groups come back.
            RewardsGroupsRequest request = new RewardsGroupsRequest(groupIds,
                    AADefaultPreferences.getBenefitsGroupTime(getApplicationContext()),
                    sign.getMembershipNo(),
                    sign.getPostCode());

            RewardGroupResponse response = APIManager
                    .Companion
                    .getInstance()
                    .getAaMobileApi()
                    .getGroups(request)
                    .blockingGet();

            // A null groups array counts as a failed call; an empty array is a success that leaves
            // the stored groups and time unchanged.
            if (response.getGroups() != null) {
                if (response.getGroups().length > 0) {
                    // The last argument is true only when no ids were saved locally; for example,
                    // a first fetch with zero saved groups passes true.
                    repository.updateGroups(Arrays.asList(response.getGroups()), response.getGroupIDs(), requestIds.isEmpty());

                    if (response.getTime() != null) {
                        AADefaultPreferences.setBenefitsGroupTime(getApplicationContext(), response.getTime());
                    }
                }

                repository.setApiCallSucceeded(true);

                return Result.success();

            } else {
                repository.setApiCallSucceeded(false);
                return Result.failure();
            }

        } catch (Exception e) {
            // Exceptions fail the job without touching the success flag, so the flag keeps its
            // previous value.
            return Result.failure();
        }
    }
}
