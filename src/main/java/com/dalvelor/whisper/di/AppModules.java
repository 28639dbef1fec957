package com.dalvelor.whisper.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.room.i_2;
import androidx.room.j_2;

import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.room.AppDatabase;
import com.dalvelor.whisper.room.Migrations;
import com.dalvelor.whisper.util.WhisperUtils;

import java.util.List;

import kotlin.c0.m_2;
import kotlin.h0.c.p_2;
import kotlin.h0.d.k_2;
import kotlin.h0.d.y;
import kotlin.z;

import m.c.a.b.b.b;
import m.c.c.e.d;
import m.c.c.e.e_2;
import m.c.c.e.f_2;
import m.c.c.m.c;

/**
 * Dependency definitions for the app. They are built once when the class loads and are exposed
 * through the getters below, either one module at a time or all together through
 * getApplicationModule.
 */
public final class AppModules {
	public static final m.c.c.i.a getViewModelModule() {
		return viewModelModule;
	}

	public static final m.c.c.i.a getRepositoryModule() {
		return repositoryModule;
	}

	public static final m.c.c.i.a getStorageModule() {
		return storageModule;
	}

	public static final m.c.c.i.a getUtilModule() {
		return utilModule;
	}

	/**
	 * Returns the same list instance on every call, with the four modules in a fixed order.
	 */
	public static final List<m.c.c.i.a> getApplicationModule() {
		return applicationModule;
	}

	private static final m.c.c.i.a viewModelModule = m.c.d.a.b(false, false, module -> {
		k_2.f(module, "$receiver");

		// Every entry in this module follows the same shape. The lambda returns a new instance,
		// and a definition keyed by that class is built with e_2.Factory and handed to c.g and
		// then to m.c.b.a.d.a.a. Only StoryDetailViewModel, DayDetailViewModel and
		// FaceDetailViewModel read params. All the others pass scope and params only to k_2.f.
		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.main.BanViewModel> playbackControllerFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.main.BanViewModel();
		};
		d holder1 = d.a;
		c registry1 = module.b();
		f_2 options1 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes1 = kotlin.c0.m_2.h();
		m.c.c.e.a definition1 = new m.c.c.e.a<>(registry1,
				y.b(com.dalvelor.whisper.main.BanViewModel.class), null,
				playbackControllerFactory, e_2.Factory, secondaryTypes1, options1, null, null,
				384, null);
		c.g(registry1, definition1, false, 2, null);
		m.c.b.a.d.a.a(definition1);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.splash.SplashViewModel> modelLoaderFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.splash.SplashViewModel();
		};
		d holder2 = d.a;
		c registry2 = module.b();
		f_2 options2 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes2 = kotlin.c0.m_2.h();
		m.c.c.e.a definition2 = new m.c.c.e.a<>(registry2,
				y.b(com.dalvelor.whisper.splash.SplashViewModel.class), null,
				modelLoaderFactory, e_2.Factory, secondaryTypes2, options2, null, null,
				384, null);
		c.g(registry2, definition2, false, 2, null);
		m.c.b.a.d.a.a(definition2);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.story.adapter.StoryListViewModel> whisperEngineFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.story.adapter.StoryListViewModel();
		};
		d holder3 = d.a;
		c registry3 = module.b();
		f_2 options3 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes3 = kotlin.c0.m_2.h();
		m.c.c.e.a definition3 = new m.c.c.e.a<>(registry3,
				y.b(com.dalvelor.whisper.story.adapter.StoryListViewModel.class), null,
				whisperEngineFactory, e_2.Factory, secondaryTypes3, options3, null, null,
				384, null);
		c.g(registry3, definition3, false, 2, null);
		m.c.b.a.d.a.a(definition3);

		// StoryUploader is not a view model, and neither are BusinessInfoRepository and
		// PhoneVerifier further down. All three are registered in this module in the same
		// e_2.Factory form as the view models around them.
		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.story.upload.StoryUploader> whisperEngineConfigFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.story.upload.StoryUploader();
		};
		d holder4 = d.a;
		c registry4 = module.b();
		f_2 options4 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes4 = kotlin.c0.m_2.h();
		m.c.c.e.a definition4 = new m.c.c.e.a<>(registry4,
				y.b(com.dalvelor.whisper.story.upload.StoryUploader.class), null,
				whisperEngineConfigFactory, e_2.Factory, secondaryTypes4, options4, null, null,
				384, null);
		c.g(registry4, definition4, false, 2, null);
		m.c.b.a.d.a.a(definition4);

		// This definition reads destructuring parameter 0 as a String story id. Whoever requests
		// StoryDetailViewModel must supply that argument.
		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.story.detail.StoryDetailViewModel> whisperResultFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "<name for destructuring parameter 0>");
			String storyId = params.a();
			return new com.dalvelor.whisper.story.detail.StoryDetailViewModel(storyId);
		};
		d holder5 = d.a;
		c registry5 = module.b();
		f_2 options5 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes5 = kotlin.c0.m_2.h();
		m.c.c.e.a definition5 = new m.c.c.e.a<>(registry5,
				y.b(com.dalvelor.whisper.story.detail.StoryDetailViewModel.class), null,
				whisperResultFactory, e_2.Factory, secondaryTypes5, options5, null, null,
				384, null);
		c.g(registry5, definition5, false, 2, null);
		m.c.b.a.d.a.a(definition5);

		// This definition needs a FaceRating as destructuring parameter 0 from the caller.
		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.daydetail.DayDetailViewModel> recordListFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "<name for destructuring parameter 0>");
			com.dalvelor.whisper.model.FaceRating rating = params.a();
			return new com.dalvelor.whisper.daydetail.DayDetailViewModel(rating);
		};
		d holder6 = d.a;
		c registry6 = module.b();
		f_2 options6 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes6 = kotlin.c0.m_2.h();
		m.c.c.e.a definition6 = new m.c.c.e.a<>(registry6,
				y.b(com.dalvelor.whisper.daydetail.DayDetailViewModel.class), null,
				recordListFactory, e_2.Factory, secondaryTypes6, options6, null, null, 384,
				null);
		c.g(registry6, definition6, false, 2, null);
		m.c.b.a.d.a.a(definition6);

		// The parameter rule is the same as for DayDetailViewModel: the caller must pass a
		// FaceRating as destructuring parameter 0.
		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.feature.diary.facedetail.FaceDetailViewModel> recordSaverFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "<name for destructuring parameter 0>");
			com.dalvelor.whisper.model.FaceRating rating = params.a();
			return new com.dalvelor.whisper.feature.diary.facedetail.FaceDetailViewModel(rating);
		};
		d holder7 = d.a;
		c registry7 = module.b();
		f_2 options7 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes7 = kotlin.c0.m_2.h();
		m.c.c.e.a definition7 = new m.c.c.e.a<>(registry7,
				y.b(com.dalvelor.whisper.feature.diary.facedetail.FaceDetailViewModel.class), null, recordSaverFactory,
				e_2.Factory, secondaryTypes7, options7, null, null, 384, null);
		c.g(registry7, definition7, false, 2, null);
		m.c.b.a.d.a.a(definition7);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.addday.DayUploadViewModel> recordFileFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.addday.DayUploadViewModel();
		};
		d holder8 = d.a;
		c registry8 = module.b();
		f_2 options8 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes8 = kotlin.c0.m_2.h();
		m.c.c.e.a definition8 = new m.c.c.e.a<>(registry8,
				y.b(com.dalvelor.whisper.addday.DayUploadViewModel.class), null,
				recordFileFactory, e_2.Factory, secondaryTypes8, options8, null, null, 384,
				null);
		c.g(registry8, definition8, false, 2, null);
		m.c.b.a.d.a.a(definition8);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.timeline.TimelineReportViewModel> notificationHelperFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.timeline.TimelineReportViewModel();
		};
		d holder9 = d.a;
		c registry9 = module.b();
		f_2 options9 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes9 = kotlin.c0.m_2.h();
		m.c.c.e.a definition9 = new m.c.c.e.a<>(registry9,
				y.b(com.dalvelor.whisper.timeline.TimelineReportViewModel.class), null,
				notificationHelperFactory, e_2.Factory, secondaryTypes9, options9, null,
				null, 384, null);
		c.g(registry9, definition9, false, 2, null);
		m.c.b.a.d.a.a(definition9);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.feature.diary.face.FaceViewModel> recordViewModelFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.feature.diary.face.FaceViewModel();
		};
		d holder10 = d.a;
		c registry10 = module.b();
		f_2 options10 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes10 = kotlin.c0.m_2.h();
		m.c.c.e.a definition10 = new m.c.c.e.a<>(registry10,
				y.b(com.dalvelor.whisper.feature.diary.face.FaceViewModel.class), null, recordViewModelFactory,
				e_2.Factory, secondaryTypes10, options10, null, null, 384, null);
		c.g(registry10, definition10, false, 2, null);
		m.c.b.a.d.a.a(definition10);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.setting.SettingViewModel> reminderViewModelFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.setting.SettingViewModel();
		};
		d holder11 = d.a;
		c registry11 = module.b();
		f_2 options11 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes11 = kotlin.c0.m_2.h();
		m.c.c.e.a definition11 = new m.c.c.e.a<>(registry11,
				y.b(com.dalvelor.whisper.setting.SettingViewModel.class), null,
				reminderViewModelFactory, e_2.Factory, secondaryTypes11, options11, null,
				null, 384, null);
		c.g(registry11, definition11, false, 2, null);
		m.c.b.a.d.a.a(definition11);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository> reminderItemFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository();
		};
		d holder12 = d.a;
		c registry12 = module.b();
		f_2 options12 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes12 = kotlin.c0.m_2.h();
		m.c.c.e.a definition12 = new m.c.c.e.a<>(registry12,
				y.b(com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository.class), null,
				reminderItemFactory, e_2.Factory, secondaryTypes12, options12, null, null, 384,
				null);
		c.g(registry12, definition12, false, 2, null);
		m.c.b.a.d.a.a(definition12);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.verification.PhoneVerifier> coreServiceFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.verification.PhoneVerifier();
		};
		d holder13 = d.a;
		c registry13 = module.b();
		f_2 options13 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes13 = kotlin.c0.m_2.h();
		m.c.c.e.a definition13 = new m.c.c.e.a<>(registry13,
				y.b(com.dalvelor.whisper.verification.PhoneVerifier.class), null, coreServiceFactory,
				e_2.Factory, secondaryTypes13, options13, null, null, 384, null);
		c.g(registry13, definition13, false, 2, null);
		m.c.b.a.d.a.a(definition13);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.ui.base.WithdrawViewModel> baseViewModelFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.ui.base.WithdrawViewModel();
		};
		d holder14 = d.a;
		c registry14 = module.b();
		f_2 options14 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes14 = kotlin.c0.m_2.h();
		m.c.c.e.a definition14 = new m.c.c.e.a<>(registry14,
				y.b(com.dalvelor.whisper.ui.base.WithdrawViewModel.class), null, baseViewModelFactory,
				e_2.Factory, secondaryTypes14, options14, null, null, 384, null);
		c.g(registry14, definition14, false, 2, null);
		m.c.b.a.d.a.a(definition14);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.nearby.NearbyViewModel> settingsViewModelFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.nearby.NearbyViewModel();
		};
		d holder15 = d.a;
		c registry15 = module.b();
		f_2 options15 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes15 = kotlin.c0.m_2.h();
		m.c.c.e.a definition15 = new m.c.c.e.a<>(registry15,
				y.b(com.dalvelor.whisper.nearby.NearbyViewModel.class), null,
				settingsViewModelFactory, e_2.Factory, secondaryTypes15, options15, null, null, 384,
				null);
		c.g(registry15, definition15, false, 2, null);
		m.c.b.a.d.a.a(definition15);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.chatting.room.ChattingRoomViewModel> exportTaskFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.chatting.room.ChattingRoomViewModel();
		};
		d holder16 = d.a;
		c registry16 = module.b();
		f_2 options16 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes16 = kotlin.c0.m_2.h();
		m.c.c.e.a definition16 = new m.c.c.e.a<>(registry16,
				y.b(com.dalvelor.whisper.chatting.room.ChattingRoomViewModel.class), null,
				exportTaskFactory, e_2.Factory, secondaryTypes16, options16, null, null, 384, null);
		c.g(registry16, definition16, false, 2, null);
		m.c.b.a.d.a.a(definition16);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.profile.ProfileViewModel> syncTaskFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.profile.ProfileViewModel();
		};
		d holder17 = d.a;
		c registry17 = module.b();
		f_2 options17 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes17 = kotlin.c0.m_2.h();
		m.c.c.e.a definition17 = new m.c.c.e.a<>(registry17,
				y.b(com.dalvelor.whisper.profile.ProfileViewModel.class), null, syncTaskFactory,
				e_2.Factory, secondaryTypes17, options17, null, null, 384, null);
		c.g(registry17, definition17, false, 2, null);
		m.c.b.a.d.a.a(definition17);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.imagedetail.PositionViewModel> importUseCaseFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.imagedetail.PositionViewModel();
		};
		d holder18 = d.a;
		c registry18 = module.b();
		f_2 options18 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes18 = kotlin.c0.m_2.h();
		m.c.c.e.a definition18 = new m.c.c.e.a<>(registry18,
				y.b(com.dalvelor.whisper.imagedetail.PositionViewModel.class), null,
				importUseCaseFactory, e_2.Factory, secondaryTypes18, options18, null, null, 384,
				null);
		c.g(registry18, definition18, false, 2, null);
		m.c.b.a.d.a.a(definition18);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.profile.ThumbnailViewModel> syncManagerFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.profile.ThumbnailViewModel();
		};
		d holder19 = d.a;
		c registry19 = module.b();
		f_2 options19 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes19 = kotlin.c0.m_2.h();
		m.c.c.e.a definition19 = new m.c.c.e.a<>(registry19,
				y.b(com.dalvelor.whisper.profile.ThumbnailViewModel.class), null, syncManagerFactory,
				e_2.Factory, secondaryTypes19, options19, null, null, 384, null);
		c.g(registry19, definition19, false, 2, null);
		m.c.b.a.d.a.a(definition19);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.face.UserPhotoViewModel> recordStateFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.face.UserPhotoViewModel();
		};
		d holder20 = d.a;
		c registry20 = module.b();
		f_2 options20 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes20 = kotlin.c0.m_2.h();
		m.c.c.e.a definition20 = new m.c.c.e.a<>(registry20,
				y.b(com.dalvelor.whisper.face.UserPhotoViewModel.class), null, recordStateFactory,
				e_2.Factory, secondaryTypes20, options20, null, null, 384, null);
		c.g(registry20, definition20, false, 2, null);
		m.c.b.a.d.a.a(definition20);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.nearby.RecentThumbnailViewModel> settingsStoreFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.nearby.RecentThumbnailViewModel();
		};
		d holder21 = d.a;
		c registry21 = module.b();
		f_2 options21 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes21 = kotlin.c0.m_2.h();
		m.c.c.e.a definition21 = new m.c.c.e.a<>(registry21,
				y.b(com.dalvelor.whisper.nearby.RecentThumbnailViewModel.class), null,
				settingsStoreFactory, e_2.Factory, secondaryTypes21, options21, null, null, 384,
				null);
		c.g(registry21, definition21, false, 2, null);
		m.c.b.a.d.a.a(definition21);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel> settingsItemFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel();
		};
		d holder22 = d.a;
		c registry22 = module.b();
		f_2 options22 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes22 = kotlin.c0.m_2.h();
		m.c.c.e.a definition22 = new m.c.c.e.a<>(registry22,
				y.b(com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel.class), null, settingsItemFactory,
				e_2.Factory, secondaryTypes22, options22, null, null, 384, null);
		c.g(registry22, definition22, false, 2, null);
		m.c.b.a.d.a.a(definition22);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.billing.ChargeKeyViewModel> transcriptFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.billing.ChargeKeyViewModel();
		};
		d holder23 = d.a;
		c registry23 = module.b();
		f_2 options23 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes23 = kotlin.c0.m_2.h();
		m.c.c.e.a definition23 = new m.c.c.e.a<>(registry23,
				y.b(com.dalvelor.whisper.billing.ChargeKeyViewModel.class), null, transcriptFactory,
				e_2.Factory, secondaryTypes23, options23, null, null, 384, null);
		c.g(registry23, definition23, false, 2, null);
		m.c.b.a.d.a.a(definition23);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.changeprofile.NicknameViewModel> audioSourceFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.changeprofile.NicknameViewModel();
		};
		d holder24 = d.a;
		c registry24 = module.b();
		f_2 options24 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes24 = kotlin.c0.m_2.h();
		m.c.c.e.a definition24 = new m.c.c.e.a<>(registry24,
				y.b(com.dalvelor.whisper.changeprofile.NicknameViewModel.class), null, audioSourceFactory,
				e_2.Factory, secondaryTypes24, options24, null, null, 384, null);
		c.g(registry24, definition24, false, 2, null);
		m.c.b.a.d.a.a(definition24);

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel> coreConfigFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel();
		};
		d holder25 = d.a;
		c registry25 = module.b();
		f_2 options25 = m.c.c.i.a.e(module, false, false, 2, null);
		List secondaryTypes25 = kotlin.c0.m_2.h();
		m.c.c.e.a definition25 = new m.c.c.e.a<>(registry25,
				y.b(com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel.class), null,
				coreConfigFactory, e_2.Factory, secondaryTypes25, options25, null, null, 384,
				null);
		c.g(registry25, definition25, false, 2, null);
		m.c.b.a.d.a.a(definition25);

		return z.a;
	}, 3, null);

	/**
	 * This module holds a single definition, the story repository exposed as StoryApi.
	 */
	private static final m.c.c.i.a repositoryModule = m.c.d.a.b(false, false, module -> {
		k_2.f(module, "$receiver");

		p_2<m.c.c.m.a, m.c.c.j.a, com.dalvelor.whisper.api.StoryRepositoryImpl> whisperRepositoryFactory = (scope,
				params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			return new com.dalvelor.whisper.api.StoryRepositoryImpl();
		};
		d holder = d.a;
		c registry = module.b();
		f_2 options = module.d(false, false);
		List secondaryTypes = kotlin.c0.m_2.h();
		// The definition is keyed by StoryApi.class while the lambda builds StoryRepositoryImpl,
		// so consumers must ask for StoryApi. Nothing in this file registers StoryRepositoryImpl
		// under its own class.
		c.g(registry,
				new m.c.c.e.a<>(registry, y.b(com.dalvelor.whisper.api.StoryApi.class), null,
						whisperRepositoryFactory, e_2.Single, secondaryTypes, options, null, null, 384,
						null), false, 2, null);

		return z.a;
	}, 3, null);

	/**
	 * Storage definitions: the Room database, whose file name depends on the build environment,
	 * and the default SharedPreferences.
	 */
	private static final m.c.c.i.a storageModule = m.c.d.a.b(false, false, module -> {
		k_2.f(module, "$receiver");
		p_2<m.c.c.m.a, m.c.c.j.a, AppDatabase> appDatabaseFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			Context context = b.b(scope);
			// Production and development builds keep separate database files.
			String dbName = WhisperUtils.prod(AppEnvironment.INSTANCE.getROOT()) ? "whisper-db" : "whisper-dev-db";
			// The class given to the builder must match the AppDatabase type that the result is
			// cast to when the lambda returns.
			j_2.a builder = i_2.a(context, AppDatabase.class, dbName);
			builder.c();
			// Every migration object from M002 through M032 is passed in this one call. A
			// migration that is not listed here is never handed to the builder.
			builder.b(Migrations.getM002(), Migrations.getM003(), Migrations.getM005(), Migrations.getM004(),
					Migrations.getM006(), Migrations.getM007(), Migrations.getM008(), Migrations.getM009(),
					Migrations.getM010(), Migrations.getM011(), Migrations.getM012(), Migrations.getM013(),
					Migrations.getM014(), Migrations.getM015(), Migrations.getM016(), Migrations.getM017(),
					Migrations.getM018(), Migrations.getM019(), Migrations.getM020(), Migrations.getM021(),
					Migrations.getM022(), Migrations.getM023(), Migrations.getM024(), Migrations.getM025(),
					Migrations.getM026(), Migrations.getM027(), Migrations.getM028(), Migrations.getM029(),
					Migrations.getM030(), Migrations.getM031(), Migrations.getM032());
			return (AppDatabase) builder.d();
		};
		d holder = d.a;
		c registry = module.b();
		f_2 options = module.d(false, false);
		List secondaryTypes = kotlin.c0.m_2.h();
		// The database is registered with e_2.Single, as are the preferences below and the
		// repository. Every entry in the view-model module uses e_2.Factory instead.
		c.g(registry,
				new m.c.c.e.a<>(registry, y.b(AppDatabase.class), null, appDatabaseFactory, e_2.Single,
						secondaryTypes, options, null, null, 384, null), false, 2, null);

		p_2<m.c.c.m.a, m.c.c.j.a, SharedPreferences> sharedPreferencesFactory = (scope, params) -> {
			k_2.f(scope, "$receiver");
			k_2.f(params, "it");
			// getDefaultSharedPreferences returns the app's default preferences file for the given
			// context, so all code that resolves this entry reads and writes the same values.
			SharedPreferences defaultSharedPreferences =
					PreferenceManager.getDefaultSharedPreferences(b.a(scope));
			k_2.b(defaultSharedPreferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
			return defaultSharedPreferences;
		};
		d holder2 = d.a;
		c registry2 = module.b();
		f_2 options2 = module.d(false, false);
		List secondaryTypes2 = kotlin.c0.m_2.h();
		c.g(registry2,
				new m.c.c.e.a<>(registry2, y.b(SharedPreferences.class), null, sharedPreferencesFactory,
						e_2.Single, secondaryTypes2, options2, null, null, 384, null), false, 2,
				null);

		return z.a;
	}, 3, null);
	/**
	 * This module registers nothing, but it is still included in applicationModule.
	 */
	private static final m.c.c.i.a utilModule = m.c.d.a.b(false, false, module -> {
		k_2.f(module, "$receiver");
		return z.a;
	}, 3, null);
	/**
	 * This field must stay below the four module fields. Static initializers run in source order,
	 * so if it were declared earlier it would capture null for any module not yet built. The list
	 * holds view models, repository, storage and util, in that order.
	 */
	private static final List<m.c.c.i.a> applicationModule = m_2.k(viewModelModule, repositoryModule, storageModule, utilModule);
}
