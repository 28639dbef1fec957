/*
 * Declares the app's Koin dependency-injection modules as static fields, with static getters and a
 * list that groups all four. Koin's module function runs each declaration lambda once, when this
 * class is initialized. Each lambda wraps a construction function in a BeanDefinition and adds it
 * to the module's definition set. One module registers twenty-five classes as view-model
 * factories, one binds StoryApi to a single StoryRepositoryImpl, one provides a single Room
 * AppDatabase and the default SharedPreferences, and the last registers nothing. Only the
 * definitions are built at class load; the objects are created when Koin first resolves them.
 */
package com.dalvelor.whisper.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.room.AppDatabase;
import com.dalvelor.whisper.room.Migrations;
import com.dalvelor.whisper.util.WhisperUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Definitions;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import static org.koin.android.ext.koin.ModuleExtKt.androidApplication;
import static org.koin.android.ext.koin.ModuleExtKt.androidContext;
import static org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel;
import static org.koin.core.module.ModuleKt.addDefinition;
import static org.koin.dsl.ModuleKt.module;

/**
 * All state is static and final, so each module is created once per class loader and shared by
 * every caller of the getters.
 */
public final class AppModules {
	/**
	 * Returns the same Module instance on every call, the live module held in the static field.
	 */
	public static final Module getViewModelModule() {
		return viewModelModule;
	}

	public static final Module getRepositoryModule() {
		return repositoryModule;
	}

	public static final Module getStorageModule() {
		return storageModule;
	}

	public static final Module getUtilModule() {
		return utilModule;
	}

	/**
	 * Returns the four modules in the order view model, repository, storage, util, so passing this
	 * one list hands Koin every definition declared in this class.
	 */
	public static final List<Module> getApplicationModule() {
		return applicationModule;
	}

	/**
	 * The two false arguments mean the definitions are not created eagerly at Koin start and may
	 * not override an existing definition for the same type. Each makeOptions(false, false) call
	 * below combines with these flags, so every definition here stays lazy and non-overriding.
	 */
	private static final Module viewModelModule = module(false, false, module -> {
		// Kotlin null check on the receiver module; it throws before any definition is added if
		// the lambda is ever invoked with null.
		Intrinsics.checkParameterIsNotNull(module, "$receiver");

		// Every entry in this module follows the same shape. The lambda returns a new instance,
		// and a definition keyed by that class is built with Kind.Factory, added to the module's definitions
		// and marked by setIsViewModel. Only StoryDetailViewModel, DayDetailViewModel and
		// FaceViewModel (face detail) read params. All the others pass scope and params only to
		// Intrinsics.checkParameterIsNotNull.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.main.BanViewModel> playbackControllerFactory = (scope, params) -> {
			// This body runs at resolution time, not when the module is built. Koin passes the
			// resolving scope and the caller's parameters on each request.
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.main.BanViewModel();
		};
		Definitions holder1 = Definitions.INSTANCE;
		// The definition is attached to whatever getRootScope() returns, so it resolves from the
		// root scope without first opening a named scope.
		Qualifier registry1 = module.getRootScope();
		// Each definition gets fresh Options. With both flags false, BanViewModel is built only on
		// request, and a second definition for the same class with a null qualifier is rejected
		// instead of replacing this one.
		Options options1 = module.makeOptions(false, false);
		// An empty secondary-type list binds the object only to its primary class, so a lookup by
		// an interface or superclass of BanViewModel does not find this definition.
		List secondaryTypes1 = CollectionsKt.emptyList();
		// Arguments in order: scope, primary class as a Kotlin KClass, qualifier (null), the
		// factory function, the kind, secondary types, options and an empty Properties bag. The
		// null qualifier leaves the class itself as the only lookup key.
		BeanDefinition definition1 = new BeanDefinition<>(registry1,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.main.BanViewModel.class), null,
				playbackControllerFactory, Kind.Factory, secondaryTypes1, options1, new Properties());
		// Places the definition in the module's set; nothing is instantiated at this point.
		addDefinition(module.getDefinitions(), definition1);
		// Marks the entry as a view model by writing a flag into this definition's own Properties
		// object. An entry added without this call would still resolve as an ordinary factory,
		// only without that flag.
		setIsViewModel(definition1);

		// SplashViewModel takes no constructor arguments, so the parameters passed at resolution
		// are null-checked and then ignored.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.splash.SplashViewModel> modelLoaderFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.splash.SplashViewModel();
		};
		Definitions holder2 = Definitions.INSTANCE;
		Qualifier registry2 = module.getRootScope();
		Options options2 = module.makeOptions(false, false);
		List secondaryTypes2 = CollectionsKt.emptyList();
		BeanDefinition definition2 = new BeanDefinition<>(registry2,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.splash.SplashViewModel.class), null,
				modelLoaderFactory, Kind.Factory, secondaryTypes2, options2, new Properties());
		addDefinition(module.getDefinitions(), definition2);
		setIsViewModel(definition2);

		// StoryListViewModel is registered under its own class key. The local variable names in
		// this module do not match the classes they build and play no part in lookup.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.story.adapter.StoryListViewModel> whisperEngineFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.story.adapter.StoryListViewModel();
		};
		Definitions holder3 = Definitions.INSTANCE;
		Qualifier registry3 = module.getRootScope();
		Options options3 = module.makeOptions(false, false);
		List secondaryTypes3 = CollectionsKt.emptyList();
		BeanDefinition definition3 = new BeanDefinition<>(registry3,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.story.adapter.StoryListViewModel.class), null,
				whisperEngineFactory, Kind.Factory, secondaryTypes3, options3, new Properties());
		addDefinition(module.getDefinitions(), definition3);
		setIsViewModel(definition3);

		// StoryUploader is not a view model, and neither are BusinessInfoRepository and
		// PhoneVerifier further down. All three are registered in this module in the same
		// Kind.Factory form as the view models around them.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.story.upload.StoryUploader> whisperEngineConfigFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.story.upload.StoryUploader();
		};
		Definitions holder4 = Definitions.INSTANCE;
		Qualifier registry4 = module.getRootScope();
		Options options4 = module.makeOptions(false, false);
		List secondaryTypes4 = CollectionsKt.emptyList();
		BeanDefinition definition4 = new BeanDefinition<>(registry4,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.story.upload.StoryUploader.class), null,
				whisperEngineConfigFactory, Kind.Factory, secondaryTypes4, options4, new Properties());
		addDefinition(module.getDefinitions(), definition4);
		setIsViewModel(definition4);

		// This is the first of three entries in this module whose constructor needs a value from
		// the caller. The resolving call must supply that value through Koin parameters.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.story.detail.StoryDetailViewModel> whisperResultFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			// This label string only names the parameter in the exception thrown when params is
			// null; it has no effect on lookup.
			Intrinsics.checkParameterIsNotNull(params, "<name for destructuring parameter 0>");
			// get(0) takes the first value the caller passed, and Java inserts a cast to String at
			// this assignment. For example, parameters built from "abc" give storyId "abc".
			// Passing no value makes the lookup fail, and passing a non-String value throws
			// ClassCastException here.
			String storyId = params.get(0);
			return new com.dalvelor.whisper.story.detail.StoryDetailViewModel(storyId);
		};
		Definitions holder5 = Definitions.INSTANCE;
		Qualifier registry5 = module.getRootScope();
		Options options5 = module.makeOptions(false, false);
		List secondaryTypes5 = CollectionsKt.emptyList();
		BeanDefinition definition5 = new BeanDefinition<>(registry5,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.story.detail.StoryDetailViewModel.class), null,
				whisperResultFactory, Kind.Factory, secondaryTypes5, options5, new Properties());
		addDefinition(module.getDefinitions(), definition5);
		setIsViewModel(definition5);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.daydetail.DayDetailViewModel> recordListFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "<name for destructuring parameter 0>");
			// Same shape as the story entry, but the first parameter must be a FaceRating. The
			// reference is handed straight to the DayDetailViewModel constructor, as passed by the
			// caller.
			com.dalvelor.whisper.model.FaceRating rating = params.get(0);
			return new com.dalvelor.whisper.daydetail.DayDetailViewModel(rating);
		};
		Definitions holder6 = Definitions.INSTANCE;
		Qualifier registry6 = module.getRootScope();
		Options options6 = module.makeOptions(false, false);
		List secondaryTypes6 = CollectionsKt.emptyList();
		BeanDefinition definition6 = new BeanDefinition<>(registry6,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.daydetail.DayDetailViewModel.class), null,
				recordListFactory, Kind.Factory, secondaryTypes6, options6, new Properties());
		addDefinition(module.getDefinitions(), definition6);
		setIsViewModel(definition6);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.facedetail.FaceViewModel> recordSaverFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "<name for destructuring parameter 0>");
			// This entry also needs a FaceRating. A caller resolving this class must pass one, as
			// for DayDetailViewModel above, or the lookup fails.
			com.dalvelor.whisper.model.FaceRating rating = params.get(0);
			return new com.dalvelor.whisper.facedetail.FaceViewModel(rating);
		};
		Definitions holder7 = Definitions.INSTANCE;
		Qualifier registry7 = module.getRootScope();
		Options options7 = module.makeOptions(false, false);
		List secondaryTypes7 = CollectionsKt.emptyList();
		// Keyed by the facedetail package's FaceViewModel. The feature.main.face FaceViewModel
		// registered later has the same simple name but is a different class, so the two keys stay
		// distinct and the override check is not triggered.
		BeanDefinition definition7 = new BeanDefinition<>(registry7,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.facedetail.FaceViewModel.class), null, recordSaverFactory,
				Kind.Factory, secondaryTypes7, options7, new Properties());
		addDefinition(module.getDefinitions(), definition7);
		setIsViewModel(definition7);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.addday.DayUploadViewModel> recordFileFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.addday.DayUploadViewModel();
		};
		Definitions holder8 = Definitions.INSTANCE;
		Qualifier registry8 = module.getRootScope();
		Options options8 = module.makeOptions(false, false);
		List secondaryTypes8 = CollectionsKt.emptyList();
		BeanDefinition definition8 = new BeanDefinition<>(registry8,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.addday.DayUploadViewModel.class), null,
				recordFileFactory, Kind.Factory, secondaryTypes8, options8, new Properties());
		addDefinition(module.getDefinitions(), definition8);
		setIsViewModel(definition8);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.timeline.TimelineReportViewModel> notificationHelperFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.timeline.TimelineReportViewModel();
		};
		Definitions holder9 = Definitions.INSTANCE;
		Qualifier registry9 = module.getRootScope();
		Options options9 = module.makeOptions(false, false);
		List secondaryTypes9 = CollectionsKt.emptyList();
		BeanDefinition definition9 = new BeanDefinition<>(registry9,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.timeline.TimelineReportViewModel.class), null,
				notificationHelperFactory, Kind.Factory, secondaryTypes9, options9, new Properties());
		addDefinition(module.getDefinitions(), definition9);
		setIsViewModel(definition9);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.feature.main.face.FaceViewModel> recordViewModelFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.feature.main.face.FaceViewModel();
		};
		Definitions holder10 = Definitions.INSTANCE;
		Qualifier registry10 = module.getRootScope();
		Options options10 = module.makeOptions(false, false);
		List secondaryTypes10 = CollectionsKt.emptyList();
		// The key is feature.main.face.FaceViewModel. Unlike the facedetail class of the same
		// simple name, this one is built with no parameters.
		BeanDefinition definition10 = new BeanDefinition<>(registry10,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.feature.main.face.FaceViewModel.class), null, recordViewModelFactory,
				Kind.Factory, secondaryTypes10, options10, new Properties());
		addDefinition(module.getDefinitions(), definition10);
		setIsViewModel(definition10);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.setting.SettingViewModel> reminderViewModelFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.setting.SettingViewModel();
		};
		Definitions holder11 = Definitions.INSTANCE;
		Qualifier registry11 = module.getRootScope();
		Options options11 = module.makeOptions(false, false);
		List secondaryTypes11 = CollectionsKt.emptyList();
		BeanDefinition definition11 = new BeanDefinition<>(registry11,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.setting.SettingViewModel.class), null,
				reminderViewModelFactory, Kind.Factory, secondaryTypes11, options11, new Properties());
		addDefinition(module.getDefinitions(), definition11);
		setIsViewModel(definition11);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository> reminderItemFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository();
		};
		Definitions holder12 = Definitions.INSTANCE;
		Qualifier registry12 = module.getRootScope();
		Options options12 = module.makeOptions(false, false);
		List secondaryTypes12 = CollectionsKt.emptyList();
		BeanDefinition definition12 = new BeanDefinition<>(registry12,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository.class), null,
				reminderItemFactory, Kind.Factory, secondaryTypes12, options12, new Properties());
		addDefinition(module.getDefinitions(), definition12);
		setIsViewModel(definition12);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.verification.PhoneVerifier> coreServiceFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.verification.PhoneVerifier();
		};
		Definitions holder13 = Definitions.INSTANCE;
		Qualifier registry13 = module.getRootScope();
		Options options13 = module.makeOptions(false, false);
		List secondaryTypes13 = CollectionsKt.emptyList();
		BeanDefinition definition13 = new BeanDefinition<>(registry13,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.verification.PhoneVerifier.class), null, coreServiceFactory,
				Kind.Factory, secondaryTypes13, options13, new Properties());
		addDefinition(module.getDefinitions(), definition13);
		setIsViewModel(definition13);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.ui.base.WithdrawViewModel> baseViewModelFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.ui.base.WithdrawViewModel();
		};
		Definitions holder14 = Definitions.INSTANCE;
		Qualifier registry14 = module.getRootScope();
		Options options14 = module.makeOptions(false, false);
		List secondaryTypes14 = CollectionsKt.emptyList();
		BeanDefinition definition14 = new BeanDefinition<>(registry14,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.ui.base.WithdrawViewModel.class), null, baseViewModelFactory,
				Kind.Factory, secondaryTypes14, options14, new Properties());
		addDefinition(module.getDefinitions(), definition14);
		setIsViewModel(definition14);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.nearby.NearbyViewModel> settingsViewModelFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.nearby.NearbyViewModel();
		};
		Definitions holder15 = Definitions.INSTANCE;
		Qualifier registry15 = module.getRootScope();
		Options options15 = module.makeOptions(false, false);
		List secondaryTypes15 = CollectionsKt.emptyList();
		BeanDefinition definition15 = new BeanDefinition<>(registry15,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.nearby.NearbyViewModel.class), null,
				settingsViewModelFactory, Kind.Factory, secondaryTypes15, options15, new Properties());
		addDefinition(module.getDefinitions(), definition15);
		setIsViewModel(definition15);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.chatting.room.ChattingRoomViewModel> exportTaskFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.chatting.room.ChattingRoomViewModel();
		};
		Definitions holder16 = Definitions.INSTANCE;
		Qualifier registry16 = module.getRootScope();
		Options options16 = module.makeOptions(false, false);
		List secondaryTypes16 = CollectionsKt.emptyList();
		BeanDefinition definition16 = new BeanDefinition<>(registry16,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.chatting.room.ChattingRoomViewModel.class), null,
				exportTaskFactory, Kind.Factory, secondaryTypes16, options16, new Properties());
		addDefinition(module.getDefinitions(), definition16);
		setIsViewModel(definition16);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.profile.ProfileViewModel> syncTaskFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.profile.ProfileViewModel();
		};
		Definitions holder17 = Definitions.INSTANCE;
		Qualifier registry17 = module.getRootScope();
		Options options17 = module.makeOptions(false, false);
		List secondaryTypes17 = CollectionsKt.emptyList();
		BeanDefinition definition17 = new BeanDefinition<>(registry17,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.profile.ProfileViewModel.class), null, syncTaskFactory,
				Kind.Factory, secondaryTypes17, options17, new Properties());
		addDefinition(module.getDefinitions(), definition17);
		setIsViewModel(definition17);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.imagedetail.PositionViewModel> importUseCaseFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.imagedetail.PositionViewModel();
		};
		Definitions holder18 = Definitions.INSTANCE;
		Qualifier registry18 = module.getRootScope();
		Options options18 = module.makeOptions(false, false);
		List secondaryTypes18 = CollectionsKt.emptyList();
		BeanDefinition definition18 = new BeanDefinition<>(registry18,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.imagedetail.PositionViewModel.class), null,
				importUseCaseFactory, Kind.Factory, secondaryTypes18, options18, new Properties());
		addDefinition(module.getDefinitions(), definition18);
		setIsViewModel(definition18);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.profile.ThumbnailViewModel> syncManagerFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.profile.ThumbnailViewModel();
		};
		Definitions holder19 = Definitions.INSTANCE;
		Qualifier registry19 = module.getRootScope();
		Options options19 = module.makeOptions(false, false);
		List secondaryTypes19 = CollectionsKt.emptyList();
		BeanDefinition definition19 = new BeanDefinition<>(registry19,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.profile.ThumbnailViewModel.class), null, syncManagerFactory,
				Kind.Factory, secondaryTypes19, options19, new Properties());
		addDefinition(module.getDefinitions(), definition19);
		setIsViewModel(definition19);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.face.UserPhotoViewModel> recordStateFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.face.UserPhotoViewModel();
		};
		Definitions holder20 = Definitions.INSTANCE;
		Qualifier registry20 = module.getRootScope();
		Options options20 = module.makeOptions(false, false);
		List secondaryTypes20 = CollectionsKt.emptyList();
		BeanDefinition definition20 = new BeanDefinition<>(registry20,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.face.UserPhotoViewModel.class), null, recordStateFactory,
				Kind.Factory, secondaryTypes20, options20, new Properties());
		addDefinition(module.getDefinitions(), definition20);
		setIsViewModel(definition20);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.nearby.RecentThumbnailViewModel> settingsStoreFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.nearby.RecentThumbnailViewModel();
		};
		Definitions holder21 = Definitions.INSTANCE;
		Qualifier registry21 = module.getRootScope();
		Options options21 = module.makeOptions(false, false);
		List secondaryTypes21 = CollectionsKt.emptyList();
		BeanDefinition definition21 = new BeanDefinition<>(registry21,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.nearby.RecentThumbnailViewModel.class), null,
				settingsStoreFactory, Kind.Factory, secondaryTypes21, options21, new Properties());
		addDefinition(module.getDefinitions(), definition21);
		setIsViewModel(definition21);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel> settingsItemFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel();
		};
		Definitions holder22 = Definitions.INSTANCE;
		Qualifier registry22 = module.getRootScope();
		Options options22 = module.makeOptions(false, false);
		List secondaryTypes22 = CollectionsKt.emptyList();
		BeanDefinition definition22 = new BeanDefinition<>(registry22,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel.class), null, settingsItemFactory,
				Kind.Factory, secondaryTypes22, options22, new Properties());
		addDefinition(module.getDefinitions(), definition22);
		setIsViewModel(definition22);

		// ChargeKeyViewModel, like every no-argument entry here, can be requested without Koin
		// parameters; any values a caller does pass are ignored.
		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.billing.ChargeKeyViewModel> transcriptFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.billing.ChargeKeyViewModel();
		};
		Definitions holder23 = Definitions.INSTANCE;
		Qualifier registry23 = module.getRootScope();
		Options options23 = module.makeOptions(false, false);
		List secondaryTypes23 = CollectionsKt.emptyList();
		BeanDefinition definition23 = new BeanDefinition<>(registry23,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.billing.ChargeKeyViewModel.class), null, transcriptFactory,
				Kind.Factory, secondaryTypes23, options23, new Properties());
		addDefinition(module.getDefinitions(), definition23);
		setIsViewModel(definition23);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.changeprofile.NicknameViewModel> audioSourceFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.changeprofile.NicknameViewModel();
		};
		Definitions holder24 = Definitions.INSTANCE;
		Qualifier registry24 = module.getRootScope();
		Options options24 = module.makeOptions(false, false);
		List secondaryTypes24 = CollectionsKt.emptyList();
		BeanDefinition definition24 = new BeanDefinition<>(registry24,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.changeprofile.NicknameViewModel.class), null, audioSourceFactory,
				Kind.Factory, secondaryTypes24, options24, new Properties());
		addDefinition(module.getDefinitions(), definition24);
		setIsViewModel(definition24);

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel> coreConfigFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			return new com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel();
		};
		Definitions holder25 = Definitions.INSTANCE;
		Qualifier registry25 = module.getRootScope();
		Options options25 = module.makeOptions(false, false);
		List secondaryTypes25 = CollectionsKt.emptyList();
		// This is the last of the twenty-five definitions. Any new entry needs its own distinct
		// class key, since the module rejects a second definition for the same class with a null
		// qualifier.
		BeanDefinition definition25 = new BeanDefinition<>(registry25,
				Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel.class), null,
				coreConfigFactory, Kind.Factory, secondaryTypes25, options25, new Properties());
		addDefinition(module.getDefinitions(), definition25);
		setIsViewModel(definition25);

		// Koin's module declaration lambda must return Unit. The definitions were already added to
		// the module as side effects.
		return Unit.INSTANCE;
	});

	/**
	 * Built the same way as the view-model module, but it holds one definition and sets no
	 * view-model flag.
	 */
	private static final Module repositoryModule = module(false, false, module -> {
		Intrinsics.checkParameterIsNotNull(module, "$receiver");

		Function2<Scope, DefinitionParameters, com.dalvelor.whisper.api.StoryRepositoryImpl> whisperRepositoryFactory = (scope,
				params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			// Koin keeps the result as this definition's single instance, so this lambda runs
			// once, on the first lookup, and later lookups reuse that object.
			return new com.dalvelor.whisper.api.StoryRepositoryImpl();
		};
		Definitions holder = Definitions.INSTANCE;
		Qualifier registry = module.getRootScope();
		Options options = module.makeOptions(false, false);
		List secondaryTypes = CollectionsKt.emptyList();
		// The primary class is StoryApi, not StoryRepositoryImpl, so callers must request
		// StoryApi. A lookup by StoryRepositoryImpl finds nothing because the secondary-type list
		// is empty.
		addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(com.dalvelor.whisper.api.StoryApi.class), null,
						whisperRepositoryFactory, Kind.Single, secondaryTypes, options, new Properties()));

		return Unit.INSTANCE;
	});

	/**
	 * Holds the two storage singletons; both factories depend on the Android context that Koin was
	 * started with.
	 */
	private static final Module storageModule = module(false, false, module -> {
		Intrinsics.checkParameterIsNotNull(module, "$receiver");
		Function2<Scope, DefinitionParameters, AppDatabase> appDatabaseFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			// androidContext reads the Context registered when Koin was started. If none was
			// registered, this lookup throws and the database is never built.
			Context context = androidContext(scope);
			// Production and development builds keep separate database files.
			String dbName = WhisperUtils.prod(AppEnvironment.INSTANCE.getROOT()) ? "whisper-db" : "whisper-dev-db";
			// The class given to the builder must match the AppDatabase type that the result is
			// returned as when the lambda returns.
			RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, dbName);
			// Room normally throws when a query runs on the main thread. This call lifts that
			// check for every DAO of this database.
			builder.allowMainThreadQueries();
			// Room files each migration by its start and end versions, not by its position in this
			// list. When the database opens, Room looks up a path from the installed schema
			// version to the current one. If a needed step is absent, opening fails, because this
			// builder sets no destructive fallback.
			builder.addMigrations(Migrations.getM002(), Migrations.getM003(), Migrations.getM005(), Migrations.getM004(),
					Migrations.getM006(), Migrations.getM007(), Migrations.getM008(), Migrations.getM009(),
					Migrations.getM010(), Migrations.getM011(), Migrations.getM012(), Migrations.getM013(),
					Migrations.getM014(), Migrations.getM015(), Migrations.getM016(), Migrations.getM017(),
					Migrations.getM018(), Migrations.getM019(), Migrations.getM020(), Migrations.getM021(),
					Migrations.getM022(), Migrations.getM023(), Migrations.getM024(), Migrations.getM025(),
					Migrations.getM026(), Migrations.getM027(), Migrations.getM028(), Migrations.getM029(),
					Migrations.getM030(), Migrations.getM031(), Migrations.getM032());
			// build() returns the database object, but Room opens the file and runs migrations
			// lazily on first access. A migration failure therefore surfaces at the first query
			// rather than here.
			return builder.build();
		};
		Definitions holder = Definitions.INSTANCE;
		Qualifier registry = module.getRootScope();
		Options options = module.makeOptions(false, false);
		List secondaryTypes = CollectionsKt.emptyList();
		// The database is registered with Kind.Single, as are the preferences below and the
		// repository. Every entry in the view-model module uses Kind.Factory instead.
		addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(AppDatabase.class), null, appDatabaseFactory, Kind.Single,
						secondaryTypes, options, new Properties()));

		// Provides the app-wide default preferences. As a Single, the same SharedPreferences
		// object goes to every requester.
		Function2<Scope, DefinitionParameters, SharedPreferences> sharedPreferencesFactory = (scope, params) -> {
			Intrinsics.checkParameterIsNotNull(scope, "$receiver");
			Intrinsics.checkParameterIsNotNull(params, "it");
			// androidApplication fetches the Application instance Koin was started with, so the
			// preferences come from the application context rather than from an activity.
			SharedPreferences defaultSharedPreferences =
					PreferenceManager.getDefaultSharedPreferences(androidApplication(scope));
			// Kotlin's platform-type check throws if the call returned null, so this definition
			// never hands out a null SharedPreferences.
			Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
			return defaultSharedPreferences;
		};
		Definitions holder2 = Definitions.INSTANCE;
		Qualifier registry2 = module.getRootScope();
		Options options2 = module.makeOptions(false, false);
		List secondaryTypes2 = CollectionsKt.emptyList();
		// Bound only to SharedPreferences with no qualifier, so a second SharedPreferences
		// definition in a loaded module would clash with this one.
		addDefinition(module.getDefinitions(), new BeanDefinition<>(registry2, Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, sharedPreferencesFactory,
						Kind.Single, secondaryTypes2, options2, new Properties()));

		return Unit.INSTANCE;
	});
	/**
	 * Declares no definitions, so including it in the application list adds nothing until entries
	 * are written into this lambda.
	 */
	private static final Module utilModule = module(false, false, module -> {
		Intrinsics.checkParameterIsNotNull(module, "$receiver");
		return Unit.INSTANCE;
	});
	/**
	 * Static fields initialize in declaration order, so the four modules above already exist when
	 * this list is made. Moving this field above them would put null entries into the list.
	 */
	private static final List<Module> applicationModule = CollectionsKt.listOf(viewModelModule, repositoryModule, storageModule, utilModule);
}
