/*
 * Previews one call-screen theme passed in the arguments and applies it: a random sample contact
 * is shown over the theme's thumbnail, the media is downloaded to a cache file on resume and then
 * displayed, and the user can step through call-button styles. Applying first asks for the default
 * dialer role, then copies the cached file to storage and records the theme either for all calls
 * or for a contact picked after the contacts permission flow. refreshButtons rereads the stored
 * state after each change so the button text, alpha and style match the preferences.
 */
package com.zalvitra.ui.callscreen;

import callscreen.adapter.CallScreenAdapter;

import callconfig.ColorCallConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.zalvitra.AppConfig;
import com.zalvitra.ZalviTraActivity;
import com.zalvitra.model.CallScreen;
import com.zalvitra.util.CallScreenPrefs;
import com.zalvitra.util.FileDownloader;
import com.zalvitra.util.PreferenceStore;

import app.call.binding.CallScreenFragmentBinding;

import utils.ActivityUtils;

import imaging.LoadOptions;

import java.io.File;

import androidx.navigation.Navigation;

import permissionrequester.PermissionRequester;

import res.Drawables;
import res.Strings;

import style.StyleResolver;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CallScreenFragment extends Fragment {
	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	private CallScreenFragmentBinding binding;
	private CallScreen screen;
	/**
	 * Current call-button style, reloaded from the preferences for this theme in refreshButtons
	 * and kept in range with StyleResolver.wrapIndex.
	 */
	private int styleIndex;
	/**
	 * Registered in onCreate, before the fragment starts, as the result API requires;
	 * PickContactCallback launches it with the phone picker.
	 */
	ActivityResultLauncher<Intent> contactLauncher;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the picked phone row's name, number and photo; name and photo replace the sample
		// contact, and the number is saved with the theme straight away.
		contactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				Uri contactUri = data.getData();
				Cursor cursor=getActivity().getContentResolver().query(contactUri,
						null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String number = cursor.getString(cursor.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.NUMBER));
					String photoUri = cursor.getString(cursor.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

					binding.contactName.setText(name);
					if (photoUri != null) {
						Glide.
								with(getContext())
								.load(Uri.parse(photoUri))
								.apply(LoadOptions.forTransform(new RoundedCorners(500)))
								.into(binding.contactAvatar);
					}
					setAsColorPhone(number, screen, true);
				}
				if (cursor != null) cursor.close();
			}
		});
	}


	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			ViewGroup viewContainer,
			Bundle savedInstanceState
	){
		binding = CallScreenFragmentBinding.inflate(inflater, viewContainer, false);
		ConstraintLayout root=binding.getRoot();
		if(!AppConfig.themeEnabled){
			binding.backButton.setImageResource(Drawables.backIcon);
			binding.callButtonsBackground.setBackgroundResource(Drawables.callButtonsBackground);
			binding.previousStyleButton.setBackgroundResource(Drawables.previousStyleBackground);
			binding.nextStyleButton.setBackgroundResource(Drawables.nextStyleBackground);
			binding.applyButton.setBackgroundResource(Drawables.applyButtonBackground);
			binding.applyButton.setTextColor(Color.parseColor("#1E2E27"));
			binding.setForContactButton.setBackgroundResource(Drawables.setForContactBackground);
		}
		screen = (CallScreen) getArguments().getSerializable("call_screen");
		CallScreenAdapter.Preset preset = CallScreenAdapter
				.presets[(int) (Math.random() * CallScreenAdapter.presets.length)];
		Glide.
				with(getContext())
				.load(preset.imageRes)
				.apply(LoadOptions.forTransform(new RoundedCorners(500)))
				.into(binding.contactAvatar);
		binding.contactName.setText(preset.titleRes);
		Glide.with(getContext())
				.load(screen.getThumbnail())
				.into(binding.previewImage);
		// Stays hidden until loadMedia finds a video theme.
		binding.previewVideo.setVisibility(View.GONE);
		refreshButtons();

		binding.backButton.setOnClickListener(view ->
				Navigation
						.findNavController(getView())
						.navigateUp());

		binding.applyButton.setOnClickListener(view -> {
			// A theme in use, as default or for a user, is removed by this button; otherwise it is
			// applied for all calls with a null number.
			if (CallScreenPrefs.isDefaultScreen(screen)||CallScreenPrefs.
					isUserScreen(getContext(),screen)) {
				CallScreenPrefs.removeScreen(screen);
			} else {
				setAsColorPhone(null, screen, false);
			}
			refreshButtons();
		});

		binding.setForContactButton.setOnClickListener(view -> {
			// The sheet calls back at once when the permission is held, otherwise after the user
			// taps allow; the request then runs with PickContactCallback, which opens the picker.
			ContactPermissionDialog.requestContactsPermission(getActivity(), () -> {
				PermissionRequester.create()
						.setListener(new PickContactCallback(this))
						.setMessage(getString(Strings.contactsPermissionRationale))
						.setPermissions(Manifest.permission.READ_CONTACTS)
						.request();
			});
		});
		return root;
	}

	public static Bundle createArguments(CallScreen callScreen) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("call_screen", callScreen);
		return bundle;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadMedia();
	}



	private void applyStyle() {
		Pair<Integer, Integer> style = StyleResolver.resolve((styleIndex));
		binding.callButtonsBackground.setBackgroundResource(style.first);
		binding.callButtonsAnimation.setAnimation(style.second);
		binding.callButtonsAnimation.playAnimation();
	}

	private void loadMedia() {
		if (!ActivityUtils.isStorageReady(getContext())) return;
		File screenFile = screen.getCacheFile(getContext());
		// Both buttons stay hidden until the media is in place, so nothing is applied from a
		// missing file.
		binding.setForContactButton.setVisibility(View.INVISIBLE);
		binding.applyButton.setVisibility(View.INVISIBLE);

		Consumer<Boolean> loadCallback = (Boolean success) -> {
			// The result may arrive after the fragment is detached or being removed; the callback
			// then does nothing.
			if(getContext()==null||isRemoving())return;
			if (success) {
				if(screen.isImage()) {
					Glide.
							with(getContext())
							.load(screenFile)
							.into(binding.previewImage);
				}
				else if(screen.isVideo()) {
					binding.previewVideo.setVisibility(View.VISIBLE);
					binding.previewVideo.setVideoURI(Uri.fromFile(screenFile));
					binding.previewVideo.setOnPreparedListener(player -> player.setLooping(true));
					binding.previewVideo.start();
					binding.previewVideo.requestFocus();
				}
				binding.setForContactButton.setVisibility(View.VISIBLE);
				binding.applyButton.setVisibility(View.VISIBLE);
			}
			// On a failed download the loading view closes while both buttons stay hidden.
			binding.loadingView.
					setVisibility(View.GONE);
		};

		// A zero-byte cache file counts as missing and is downloaded again.
		if (screenFile.exists() && screenFile.length() > 0) {
			loadCallback.accept(true);
		} else {
			FileDownloader downloader = new FileDownloader()
					.setPreDownloadAction(() -> binding.loadingView.setVisibility(View.VISIBLE))
					.setResultCallback(loadCallback);
			downloader.download(getActivity(), screen.getUrl(), screenFile);
		}
	}

	private void setAsColorPhone(String number, CallScreen screen, boolean instantSave) {
		// Checked again inside the callback, because the activity may be gone by the time the
		// default-dialer request answers.
		if(!ActivityUtils.isActivityUsable(getActivity()))return;
		((ZalviTraActivity) getActivity()).requestDefaultDialer(() -> {
			if(!ActivityUtils.isActivityUsable(getActivity()))return;
			if (instantSave) {
				saveContact(getContext(), number, screen);
			} else {
				ColorCallConfig adGate = ((ZalviTraActivity)getActivity()).configuration;
				boolean ready = adGate != null && adGate.isEnabled();
				// saveContact increments this count, so 1 means one earlier save; only then, with
				// the gate enabled, is consent asked before saving.
				boolean isAskingForSecondTime = PreferenceStore.getSetAsZalviTraCount() == 1;
				Log.d("CallScreenFragmentLog", "setAsColorPhone: isAskingForSecondTime: " + isAskingForSecondTime);
				if (ready&&isAskingForSecondTime) {
					adGate.requestConsent(getActivity(), done -> {
						((ZalviTraActivity) getActivity()).runWhenReady(() -> saveContact(getContext(), number, screen));
					});
				} else {
					((ZalviTraActivity)getActivity()).runWhenReady(() -> saveContact(getContext(), number, screen));
				}
			}
		});
	}

	private void saveContact(Context context, String number,CallScreen screen) {
		if (!ActivityUtils.isStorageReady(context)) return;
		// The count rises before the file checks, so an apply that stops below still counts.
		PreferenceStore.incrementSetAsZalviTraCount();
		File cache = screen.getCacheFile(context);
		File storage = screen.getStorageFile(context);
		// Nothing is recorded unless the cached media exists, is non-empty and copies to storage.
		if (!cache.exists() || cache.length() <= 0) return;
		if (!FileDownloader.copyFile(cache, storage)) return;
		CallScreenPrefs.saveUserScreen(number,screen);
		CallScreenPrefs.setCallButtons(screen,StyleResolver.
				wrapIndex((styleIndex)));
		refreshButtons();
	}

	private void refreshButtons() {
		if(getContext()==null)return;
		boolean isDeafultScreen= CallScreenPrefs.isDefaultScreen(screen);
		boolean isUserScreen =CallScreenPrefs.
				isUserScreen(getContext(),screen);
		boolean isInUse = isUserScreen||isDeafultScreen;
		binding.applyButton.setText(isInUse ? Strings.screenApplied: Strings.setCallScreen);
		binding.applyButton.setAlpha(isInUse ? 0.7f : 1f);
		// Set-for-contact is hidden only when isUserScreen holds; a default theme still offers it.
		binding.setForContactButton.setVisibility(isUserScreen?View.GONE:View.VISIBLE);
		styleIndex = CallScreenPrefs.
				getCallButtons(screen.getIdForFile());
		applyStyle();
		// Listeners are set again on each refresh; each step wraps the index through wrapIndex and
		// stores it for this theme.
		binding.nextStyleButton.setOnClickListener(view -> {
			int forward = StyleResolver.wrapIndex(styleIndex + 1);
			styleIndex=forward;
			CallScreenPrefs.setCallButtons(screen,forward);
			applyStyle();
		});
		binding.previousStyleButton.setOnClickListener(view -> {
			int backward = StyleResolver.wrapIndex(styleIndex - 1);
			styleIndex=backward;
			CallScreenPrefs.setCallButtons(screen,backward);
			applyStyle();
		});
	}
}
