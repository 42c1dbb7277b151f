/*
 * Builds and holds the app's object graph through Dagger Hilt: a singleton component that owns the
 * app-wide APIs, repositories and database, with nested components for retained activity scope,
 * activities, fragments, views and services. Requests come in through the fragment and service
 * inject methods. These call private provider methods, which call each other down to the Retrofit
 * APIs and the database, so one injection can build a long chain of objects on first use. Scoped
 * objects sit in volatile fields that start as a MemoizedSentinel and are filled once by
 * double-checked locking, while unscoped helpers are built anew on every call. The nested
 * components are inner classes, so they read the outer memoized fields directly and share its
 * singletons, and the only required input is an ApplicationContextModule given to the Builder.
 */
package landezo.matrixtelematics.com.matrixfleet;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseModule;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseModule_GetAppId$app_releaseFactory;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseModule_ProvideAppDataBaseFactory;
import landezo.matrixtelematics.com.matrixfleet.database.DatabaseService;
import landezo.matrixtelematics.com.matrixfleet.database.RoomService;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconApiModule_ProvideBeaconApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository.BeaconApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository.BeaconRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsApiModule_ProvideEventsApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkService;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventService;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsCacheRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxApiModule_ProvideInboxApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxService;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationApiModule_ProvideNotificationApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationsRepositoryHelper;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OAuthApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OAuthApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OAuthApiModule_ProvideOauthApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OauthRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionService;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthCacheRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesApiModule_ProvidePicturesApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesCacheRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.VehicleApi;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.VehicleApiModule;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.VehicleApiModule_ProvideVehicleApiFactory;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.VehicleRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleApiRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleCacheRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository;
import landezo.matrixtelematics.com.matrixfleet.networking.NetworkModule;
import landezo.matrixtelematics.com.matrixfleet.networking.NetworkModule_ProvideMoshiFactory;
import landezo.matrixtelematics.com.matrixfleet.networking.NetworkModule_ProvideOkHttpFactory;
import landezo.matrixtelematics.com.matrixfleet.networking.NetworkModule_ProvideRetrofitFactory;
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper.DownloadHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.NotificationIdService;
import landezo.matrixtelematics.com.matrixfleet.utils.notification.NotificationIdService_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper.PermissionHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper.PicturesRepositoryHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address.BeaconRegistrationAddressFragment;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address.BeaconRegistrationAddressFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details.BeaconDetailsRegistrationFragment;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details.BeaconDetailsRegistrationFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location.BeaconLocationRegistrationFragment;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location.BeaconLocationRegistrationFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder.BluetoothFinderViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog.ImageOptionsDialogImpl;
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsFragment;
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.events.EventsViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.events.datePicker.DatePickerHelperImpl;
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryFragment;
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.gallery.BeaconGalleryViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerFragment;
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.imageViewer.ImageViewerViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.inbox.InboxViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailFragment;
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.inboxDetail.InboxDetailViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectFragment;
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.modeSelect.ModeSelectViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector.VehicleSelectorViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadFragment;
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.videoDownload.VideoDownloadViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerFragment;
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerFragment_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.videoPlayer.VideoPlayerViewModel;

import retrofit2.Retrofit;

/**
 * Every memoized field in this class lives as long as this component instance. Objects such as the
 * database and the repositories are therefore shared by all retained, activity, fragment and
 * service components created from it.
 */
public final class DaggerAppDelegate_HiltComponents_SingletonC extends AppDelegate_HiltComponents.SingletonC {
  /**
   * Supplies the application Context to every method that needs one. Builder.build() rejects a
   * missing module, so this is never null once the constructor has run.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Cached Provider wrappers, each set lazily and without a lock by its matching Provider method.
   * If two threads race, both build a SwitchingProvider with the same id, the two behave alike,
   * and the last write wins.
   */
  private volatile Provider<BeaconRequester> beaconRequesterProvider;

  private volatile Provider<OauthRequester> oauthRequesterProvider;

  private volatile Provider<EventsRequester> eventsRequesterProvider;

  private volatile Provider<PicturesRequester> picturesRequesterProvider;

  private volatile Provider<InboxRequester> inboxRequesterProvider;

  /**
   * Handed to NotificationApiRepository; its SwitchingProvider uses id 5.
   */
  private volatile Provider<NotificationRequester> notificationRequesterProvider;

  /**
   * Each Object field below holds either its own MemoizedSentinel, meaning not yet built, or the
   * built instance. The sentinel is also the lock taken during first construction, so each field
   * locks only on its own sentinel.
   */
  private volatile Object beaconApi = new MemoizedSentinel();

  private volatile Object oAuthApi = new MemoizedSentinel();

  private volatile Object oAuthApiRepository = new MemoizedSentinel();

  /**
   * The one database instance, shared by SessionService, DatabaseService, VideoLinkService,
   * VideoEventService and InboxService.
   */
  private volatile Object appDatabase = new MemoizedSentinel();

  private volatile Object oAuthCacheRepository = new MemoizedSentinel();

  private volatile Object oAuthRepository = new MemoizedSentinel();

  private volatile Object beaconApiRepository = new MemoizedSentinel();

  private volatile Object beaconRepository = new MemoizedSentinel();

  private volatile Object vehicleApi = new MemoizedSentinel();

  private volatile Object vehicleApiRepository = new MemoizedSentinel();

  private volatile Object vehicleCacheRepository = new MemoizedSentinel();

  private volatile Object vehicleRepository = new MemoizedSentinel();

  private volatile Object eventsApi = new MemoizedSentinel();

  private volatile Object eventsApiRepository = new MemoizedSentinel();

  private volatile Object videoLinkService = new MemoizedSentinel();

  private volatile Object videoEventService = new MemoizedSentinel();

  private volatile Object eventsCacheRepository = new MemoizedSentinel();

  private volatile Object eventsRepository = new MemoizedSentinel();

  private volatile Object picturesApi = new MemoizedSentinel();

  private volatile Object picturesApiRepository = new MemoizedSentinel();

  private volatile Object picturesCacheRepository = new MemoizedSentinel();

  private volatile Object picturesRepository = new MemoizedSentinel();

  private volatile Object inboxApi = new MemoizedSentinel();

  private volatile Object inboxApiRepository = new MemoizedSentinel();

  private volatile Object inboxService = new MemoizedSentinel();

  private volatile Object inboxRepository = new MemoizedSentinel();

  private volatile Object notificationApi = new MemoizedSentinel();

  private volatile Object notificationApiRepository = new MemoizedSentinel();

  private volatile Object notificationRepository = new MemoizedSentinel();

  private volatile Object notificationsRepositoryHelper = new MemoizedSentinel();

  /**
   * Reachable only through Builder.build(), which has already rejected a missing module. Nothing
   * is built here; every dependency is created the first time it is requested.
   */
  private DaggerAppDelegate_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {


    this.applicationContextModule = applicationContextModuleParam;

  }

  /**
   * The way to create the component: set applicationContextModule on the builder, then call
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unscoped: each call makes a new ImageHelperImpl. Each fragment injection and each
   * ActivityResultHelperImpl therefore gets its own.
   */
  private ImageHelperImpl imageHelperImpl() {
    return new ImageHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Unscoped. FileHelperImpl and IntentHelperImpl both call this, so one IntentHelperImpl ends up
   * with two separate PermissionHelperImpl objects: one passed directly and one inside its
   * FileHelperImpl.
   */
  private PermissionHelperImpl permissionHelperImpl() {
    return new PermissionHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Unscoped: each call builds a new FileHelperImpl with a fresh PermissionHelperImpl.
   */
  private FileHelperImpl fileHelperImpl() {
    return new FileHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), permissionHelperImpl());
  }

  /**
   * Unscoped: each call builds one ImageHelperImpl, one FileHelperImpl and the
   * PermissionHelperImpl under it, four objects in all. Every fragment inject method below calls
   * this first, so each fragment injection pays for these four objects.
   */
  private ActivityResultHelperImpl activityResultHelperImpl() {
    return new ActivityResultHelperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), imageHelperImpl(), fileHelperImpl());
  }

  /**
   * Not memoized: each call passes the results of provideMoshi() and provideOkHttp() to
   * provideRetrofit(). Only the seven memoized API methods reach it, so it normally runs once per
   * API when that API is first built. Whether those calls share Moshi or OkHttp objects depends on
   * NetworkModule.
   */
  private Retrofit retrofit() {
    return NetworkModule_ProvideRetrofitFactory.provideRetrofit(NetworkModule_ProvideMoshiFactory.provideMoshi(), NetworkModule_ProvideOkHttpFactory.provideOkHttp());
  }

  /**
   * The first read is a plain volatile read, so calls after the first skip the lock entirely. If
   * the field still holds the sentinel, the code locks on that sentinel and builds. If
   * provideBeaconApi throws, nothing is stored, the field keeps its sentinel, and the next call
   * tries again.
   */
  private BeaconApi beaconApi() {
    Object local = beaconApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        // Re-read under the lock. A thread that waited here finds the instance another thread
        // stored and returns it without building a second one.
        local = beaconApi;
        if (local instanceof MemoizedSentinel) {
          local = BeaconApiModule_ProvideBeaconApiFactory.provideBeaconApi(retrofit());
          // DoubleCheck.reentrantCheck throws if building the value led back into this method and
          // a different instance was already stored. Otherwise it returns the new instance, which
          // is then published through the volatile field.
          beaconApi = DoubleCheck.reentrantCheck(beaconApi, local);
        }
        return (BeaconApi) local;
      }
    }
    return (BeaconApi) local;
  }

  /**
   * Unscoped: each call makes a new BeaconRequester around the single memoized BeaconApi. Only
   * SwitchingProvider case 0 calls it.
   */
  private BeaconRequester beaconRequester() {
    return new BeaconRequester(beaconApi());
  }

  /**
   * Creating this provider builds no requester. The BeaconRequester, and on first use the
   * BeaconApi and Retrofit behind it, are built only when get() is called on it.
   */
  private Provider<BeaconRequester> beaconRequesterProvider() {
    Object local = beaconRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(0);
      beaconRequesterProvider = (Provider<BeaconRequester>) local;
    }
    return (Provider<BeaconRequester>) local;
  }

  /**
   * Unscoped: reads the app id from the application Context through DatabaseModule on every call.
   * Its only caller is the memoized oAuthApiRepository(), so the id is read when that repository
   * is first built.
   */
  private String namedString() {
    return DatabaseModule_GetAppId$app_releaseFactory.getAppId$app_release(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Same double-checked pattern as beaconApi(), with its own Retrofit from retrofit().
   */
  private OAuthApi oAuthApi() {
    Object local = oAuthApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = oAuthApi;
        if (local instanceof MemoizedSentinel) {
          local = OAuthApiModule_ProvideOauthApiFactory.provideOauthApi(retrofit());
          oAuthApi = DoubleCheck.reentrantCheck(oAuthApi, local);
        }
        return (OAuthApi) local;
      }
    }
    return (OAuthApi) local;
  }

  /**
   * Unscoped: SwitchingProvider case 1 makes a new one on each get(), and all of them share the
   * memoized OAuthApi.
   */
  private OauthRequester oauthRequester() {
    return new OauthRequester(oAuthApi());
  }

  /**
   * Id 1 must match the case in SwitchingProvider.get() that calls oauthRequester(). A wrong id
   * would hand out an object of another type, which shows up only as a ClassCastException where
   * the value is used.
   */
  private Provider<OauthRequester> oauthRequesterProvider() {
    Object local = oauthRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(1);
      oauthRequesterProvider = (Provider<OauthRequester>) local;
    }
    return (Provider<OauthRequester>) local;
  }

  /**
   * Built from the app id and the OauthRequester provider. Only the provider is passed, so
   * building this repository builds neither the OAuthApi nor Retrofit.
   */
  private OAuthApiRepository oAuthApiRepository() {
    Object local = oAuthApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = oAuthApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new OAuthApiRepository(namedString(), oauthRequesterProvider());
          oAuthApiRepository = DoubleCheck.reentrantCheck(oAuthApiRepository, local);
        }
        return (OAuthApiRepository) local;
      }
    }
    return (OAuthApiRepository) local;
  }

  /**
   * Built once from the application Context by DatabaseModule. Whichever caller needs it first
   * pays the construction cost, and every later caller gets the same instance.
   */
  private RoomService.AppDatabase appDatabase() {
    Object local = appDatabase;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appDatabase;
        if (local instanceof MemoizedSentinel) {
          local = DatabaseModule_ProvideAppDataBaseFactory.provideAppDataBase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          appDatabase = DoubleCheck.reentrantCheck(appDatabase, local);
        }
        return (RoomService.AppDatabase) local;
      }
    }
    return (RoomService.AppDatabase) local;
  }

  /**
   * Unscoped, but its only caller is the memoized oAuthCacheRepository(), so a single
   * SessionService is kept there. It shares the one database with DatabaseService.
   */
  private SessionService sessionService() {
    return new SessionService(appDatabase());
  }

  /**
   * Unscoped wrapper over the shared database; like sessionService(), it is reached only when
   * oAuthCacheRepository is built.
   */
  private DatabaseService databaseService() {
    return new DatabaseService(appDatabase());
  }

  /**
   * Memoized. Its first build forces appDatabase(), so the first OAuth access also creates the
   * database object.
   */
  private OAuthCacheRepository oAuthCacheRepository() {
    Object local = oAuthCacheRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = oAuthCacheRepository;
        if (local instanceof MemoizedSentinel) {
          local = new OAuthCacheRepository(sessionService(), databaseService());
          oAuthCacheRepository = DoubleCheck.reentrantCheck(oAuthCacheRepository, local);
        }
        return (OAuthCacheRepository) local;
      }
    }
    return (OAuthCacheRepository) local;
  }

  /**
   * Joins the API and cache sides of OAuth. The beacon, vehicle and pictures API repositories all
   * receive this same instance, so whatever state it keeps is shared across them.
   */
  private OAuthRepository oAuthRepository() {
    Object local = oAuthRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = oAuthRepository;
        if (local instanceof MemoizedSentinel) {
          // The API side is requested before the cache side. Both are memoized, so the order only
          // decides which work happens first: the app id is read before the database is built.
          local = new OAuthRepository(oAuthApiRepository(), oAuthCacheRepository());
          oAuthRepository = DoubleCheck.reentrantCheck(oAuthRepository, local);
        }
        return (OAuthRepository) local;
      }
    }
    return (OAuthRepository) local;
  }

  /**
   * Takes a Provider for requesters but the OAuthRepository itself. Building it therefore builds
   * the whole OAuth chain, database included, yet no BeaconApi or Retrofit.
   */
  private BeaconApiRepository beaconApiRepository() {
    Object local = beaconApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = beaconApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new BeaconApiRepository(beaconRequesterProvider(), oAuthRepository());
          beaconApiRepository = DoubleCheck.reentrantCheck(beaconApiRepository, local);
        }
        return (BeaconApiRepository) local;
      }
    }
    return (BeaconApiRepository) local;
  }

  /**
   * Top of the beacon chain, used by BeaconRegistrationPresenter. A first call builds
   * beaconApiRepository, which gets the cheap requester provider and oAuthRepository. That in turn
   * builds oAuthApiRepository (app id plus provider) and oAuthCacheRepository, whose
   * SessionService and DatabaseService trigger appDatabase() once.
   */
  private BeaconRepository beaconRepository() {
    Object local = beaconRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = beaconRepository;
        if (local instanceof MemoizedSentinel) {
          local = new BeaconRepository(beaconApiRepository());
          beaconRepository = DoubleCheck.reentrantCheck(beaconRepository, local);
        }
        return (BeaconRepository) local;
      }
    }
    return (BeaconRepository) local;
  }

  /**
   * Unscoped: each call builds its own FileHelperImpl and PermissionHelperImpl, plus the second
   * PermissionHelperImpl inside that FileHelperImpl.
   */
  private IntentHelperImpl intentHelperImpl() {
    return new IntentHelperImpl(fileHelperImpl(), permissionHelperImpl(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Unscoped. Each call builds an IntentHelperImpl, a FileHelperImpl separate from the one inside
   * that IntentHelperImpl, and a DownloadHelperImpl made with new and no dependencies.
   */
  private ImageOptionsDialogImpl imageOptionsDialogImpl() {
    return new ImageOptionsDialogImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), intentHelperImpl(), fileHelperImpl(), new DownloadHelperImpl());
  }

  /**
   * Memoized like the other APIs; first built when vehicleApiRepository() is built, because
   * vehicleRequester() asks for it directly.
   */
  private VehicleApi vehicleApi() {
    Object local = vehicleApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = vehicleApi;
        if (local instanceof MemoizedSentinel) {
          local = VehicleApiModule_ProvideVehicleApiFactory.provideVehicleApi(retrofit());
          vehicleApi = DoubleCheck.reentrantCheck(vehicleApi, local);
        }
        return (VehicleApi) local;
      }
    }
    return (VehicleApi) local;
  }

  /**
   * Unlike the other requesters, this one goes in directly rather than through a
   * SwitchingProvider. VehicleApiRepository keeps the single requester made when it is built, and
   * building that repository forces vehicleApi() and retrofit() at once.
   */
  private VehicleRequester vehicleRequester() {
    return new VehicleRequester(vehicleApi());
  }

  /**
   * Its first build triggers both the OAuth chain, with the database, and the vehicle API with its
   * Retrofit.
   */
  private VehicleApiRepository vehicleApiRepository() {
    Object local = vehicleApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = vehicleApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new VehicleApiRepository(vehicleRequester(), oAuthRepository());
          vehicleApiRepository = DoubleCheck.reentrantCheck(vehicleApiRepository, local);
        }
        return (VehicleApiRepository) local;
      }
    }
    return (VehicleApiRepository) local;
  }

  /**
   * Memoized even though it takes no arguments, so every vehicle user shares one cache instance.
   */
  private VehicleCacheRepository vehicleCacheRepository() {
    Object local = vehicleCacheRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = vehicleCacheRepository;
        if (local instanceof MemoizedSentinel) {
          local = new VehicleCacheRepository();
          vehicleCacheRepository = DoubleCheck.reentrantCheck(vehicleCacheRepository, local);
        }
        return (VehicleCacheRepository) local;
      }
    }
    return (VehicleCacheRepository) local;
  }

  /**
   * Shared by NotificationsRepositoryHelper, BluetoothFinderPresenter and
   * VehicleSelectorPresenter, so all three work through the same repository and cache.
   */
  private VehicleRepository vehicleRepository() {
    Object local = vehicleRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = vehicleRepository;
        if (local instanceof MemoizedSentinel) {
          local = new VehicleRepository(vehicleApiRepository(), vehicleCacheRepository());
          vehicleRepository = DoubleCheck.reentrantCheck(vehicleRepository, local);
        }
        return (VehicleRepository) local;
      }
    }
    return (VehicleRepository) local;
  }

  private EventsApi eventsApi() {
    Object local = eventsApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = eventsApi;
        if (local instanceof MemoizedSentinel) {
          local = EventsApiModule_ProvideEventsApiFactory.provideEventsApi(retrofit());
          eventsApi = DoubleCheck.reentrantCheck(eventsApi, local);
        }
        return (EventsApi) local;
      }
    }
    return (EventsApi) local;
  }

  /**
   * Unscoped: SwitchingProvider case 2 builds one per get(), each around the memoized EventsApi.
   */
  private EventsRequester eventsRequester() {
    return new EventsRequester(eventsApi());
  }

  /**
   * Id 2 must match the eventsRequester() case in SwitchingProvider.get().
   */
  private Provider<EventsRequester> eventsRequesterProvider() {
    Object local = eventsRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(2);
      eventsRequesterProvider = (Provider<EventsRequester>) local;
    }
    return (Provider<EventsRequester>) local;
  }

  /**
   * Unlike the beacon, vehicle and pictures API repositories, it gets no OAuthRepository, so
   * building it touches neither the OAuth chain nor the database.
   */
  private EventsApiRepository eventsApiRepository() {
    Object local = eventsApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = eventsApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new EventsApiRepository(eventsRequesterProvider());
          eventsApiRepository = DoubleCheck.reentrantCheck(eventsApiRepository, local);
        }
        return (EventsApiRepository) local;
      }
    }
    return (EventsApiRepository) local;
  }

  /**
   * Memoized. sessionService() and databaseService() also wrap the database but are built per
   * call.
   */
  private VideoLinkService videoLinkService() {
    Object local = videoLinkService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = videoLinkService;
        if (local instanceof MemoizedSentinel) {
          local = new VideoLinkService(appDatabase());
          videoLinkService = DoubleCheck.reentrantCheck(videoLinkService, local);
        }
        return (VideoLinkService) local;
      }
    }
    return (VideoLinkService) local;
  }

  /**
   * Memoized wrapper over the same database as videoLinkService(); both go into
   * EventsCacheRepository.
   */
  private VideoEventService videoEventService() {
    Object local = videoEventService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = videoEventService;
        if (local instanceof MemoizedSentinel) {
          local = new VideoEventService(appDatabase());
          videoEventService = DoubleCheck.reentrantCheck(videoEventService, local);
        }
        return (VideoEventService) local;
      }
    }
    return (VideoEventService) local;
  }

  /**
   * Takes the application Context directly as well as the two video services. Its first call
   * builds both services and, if not built yet, the database.
   */
  private EventsCacheRepository eventsCacheRepository() {
    Object local = eventsCacheRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = eventsCacheRepository;
        if (local instanceof MemoizedSentinel) {
          // The Context comes first, then videoLinkService() and videoEventService(). Both are
          // memoized, so this order only decides which one triggers appDatabase().
          local = new EventsCacheRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), videoLinkService(), videoEventService());
          eventsCacheRepository = DoubleCheck.reentrantCheck(eventsCacheRepository, local);
        }
        return (EventsCacheRepository) local;
      }
    }
    return (EventsCacheRepository) local;
  }

  /**
   * Shared by EventsPresenter and VideoDownloadPresenter. Those presenters are built once per
   * fragment component, but the repository is shared by the whole component.
   */
  private EventsRepository eventsRepository() {
    Object local = eventsRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = eventsRepository;
        if (local instanceof MemoizedSentinel) {
          local = new EventsRepository(eventsApiRepository(), eventsCacheRepository());
          eventsRepository = DoubleCheck.reentrantCheck(eventsRepository, local);
        }
        return (EventsRepository) local;
      }
    }
    return (EventsRepository) local;
  }

  private PicturesApi picturesApi() {
    Object local = picturesApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picturesApi;
        if (local instanceof MemoizedSentinel) {
          local = PicturesApiModule_ProvidePicturesApiFactory.providePicturesApi(retrofit());
          picturesApi = DoubleCheck.reentrantCheck(picturesApi, local);
        }
        return (PicturesApi) local;
      }
    }
    return (PicturesApi) local;
  }

  /**
   * Unscoped: SwitchingProvider case 3 builds one per get().
   */
  private PicturesRequester picturesRequester() {
    return new PicturesRequester(picturesApi());
  }

  /**
   * Id 3 must match the picturesRequester() case in SwitchingProvider.get().
   */
  private Provider<PicturesRequester> picturesRequesterProvider() {
    Object local = picturesRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(3);
      picturesRequesterProvider = (Provider<PicturesRequester>) local;
    }
    return (Provider<PicturesRequester>) local;
  }

  /**
   * Keeps its own ImageHelperImpl, built once with this repository, separate from those injected
   * into fragments, because imageHelperImpl() is unscoped.
   */
  private PicturesApiRepository picturesApiRepository() {
    Object local = picturesApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picturesApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new PicturesApiRepository(oAuthRepository(), picturesRequesterProvider(), imageHelperImpl());
          picturesApiRepository = DoubleCheck.reentrantCheck(picturesApiRepository, local);
        }
        return (PicturesApiRepository) local;
      }
    }
    return (PicturesApiRepository) local;
  }

  /**
   * Memoized with no arguments, so all picture users share one cache instance.
   */
  private PicturesCacheRepository picturesCacheRepository() {
    Object local = picturesCacheRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picturesCacheRepository;
        if (local instanceof MemoizedSentinel) {
          local = new PicturesCacheRepository();
          picturesCacheRepository = DoubleCheck.reentrantCheck(picturesCacheRepository, local);
        }
        return (PicturesCacheRepository) local;
      }
    }
    return (PicturesCacheRepository) local;
  }

  /**
   * BeaconGalleryPresenter reaches this both directly and through PicturesRepositoryHelperImpl;
   * both paths end at this one instance.
   */
  private PicturesRepository picturesRepository() {
    Object local = picturesRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picturesRepository;
        if (local instanceof MemoizedSentinel) {
          local = new PicturesRepository(picturesApiRepository(), picturesCacheRepository());
          picturesRepository = DoubleCheck.reentrantCheck(picturesRepository, local);
        }
        return (PicturesRepository) local;
      }
    }
    return (PicturesRepository) local;
  }

  /**
   * Unscoped: each call makes a new helper over the single PicturesRepository.
   */
  private PicturesRepositoryHelperImpl picturesRepositoryHelperImpl() {
    return new PicturesRepositoryHelperImpl(picturesRepository());
  }

  private InboxApi inboxApi() {
    Object local = inboxApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inboxApi;
        if (local instanceof MemoizedSentinel) {
          local = InboxApiModule_ProvideInboxApiFactory.provideInboxApi(retrofit());
          inboxApi = DoubleCheck.reentrantCheck(inboxApi, local);
        }
        return (InboxApi) local;
      }
    }
    return (InboxApi) local;
  }

  /**
   * Unscoped: SwitchingProvider case 4 builds one per get().
   */
  private InboxRequester inboxRequester() {
    return new InboxRequester(inboxApi());
  }

  /**
   * Id 4 must match the inboxRequester() case in SwitchingProvider.get().
   */
  private Provider<InboxRequester> inboxRequesterProvider() {
    Object local = inboxRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(4);
      inboxRequesterProvider = (Provider<InboxRequester>) local;
    }
    return (Provider<InboxRequester>) local;
  }

  /**
   * Like the events API repository, it gets no OAuthRepository; only the requester provider is
   * passed.
   */
  private InboxApiRepository inboxApiRepository() {
    Object local = inboxApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inboxApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new InboxApiRepository(inboxRequesterProvider());
          inboxApiRepository = DoubleCheck.reentrantCheck(inboxApiRepository, local);
        }
        return (InboxApiRepository) local;
      }
    }
    return (InboxApiRepository) local;
  }

  /**
   * Memoized wrapper over the shared database, passed to InboxRepository.
   */
  private InboxService inboxService() {
    Object local = inboxService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inboxService;
        if (local instanceof MemoizedSentinel) {
          local = new InboxService(appDatabase());
          inboxService = DoubleCheck.reentrantCheck(inboxService, local);
        }
        return (InboxService) local;
      }
    }
    return (InboxService) local;
  }

  /**
   * Shared by InboxPresenter and InboxDetailPresenter. The list and detail fragments each have
   * their own presenter but work through this one repository.
   */
  private InboxRepository inboxRepository() {
    Object local = inboxRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inboxRepository;
        if (local instanceof MemoizedSentinel) {
          local = new InboxRepository(inboxApiRepository(), inboxService());
          inboxRepository = DoubleCheck.reentrantCheck(inboxRepository, local);
        }
        return (InboxRepository) local;
      }
    }
    return (InboxRepository) local;
  }

  private NotificationApi notificationApi() {
    Object local = notificationApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationApi;
        if (local instanceof MemoizedSentinel) {
          local = NotificationApiModule_ProvideNotificationApiFactory.provideNotificationApi(retrofit());
          notificationApi = DoubleCheck.reentrantCheck(notificationApi, local);
        }
        return (NotificationApi) local;
      }
    }
    return (NotificationApi) local;
  }

  /**
   * Unscoped: SwitchingProvider case 5 builds one per get().
   */
  private NotificationRequester notificationRequester() {
    return new NotificationRequester(notificationApi());
  }

  private Provider<NotificationRequester> notificationRequesterProvider() {
    Object local = notificationRequesterProvider;
    if (local == null) {
      local = new SwitchingProvider<>(5);
      notificationRequesterProvider = (Provider<NotificationRequester>) local;
    }
    return (Provider<NotificationRequester>) local;
  }

  /**
   * Receives only the requester provider, so building it builds neither the NotificationApi nor
   * Retrofit.
   */
  private NotificationApiRepository notificationApiRepository() {
    Object local = notificationApiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationApiRepository;
        if (local instanceof MemoizedSentinel) {
          local = new NotificationApiRepository(notificationRequesterProvider());
          notificationApiRepository = DoubleCheck.reentrantCheck(notificationApiRepository, local);
        }
        return (NotificationApiRepository) local;
      }
    }
    return (NotificationApiRepository) local;
  }

  /**
   * Used in three places: NotificationsRepositoryHelper, ModeSelectPresenter and
   * NotificationIdService. All three get this one instance.
   */
  private NotificationRepository notificationRepository() {
    Object local = notificationRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationRepository;
        if (local instanceof MemoizedSentinel) {
          local = new NotificationRepository(notificationApiRepository());
          notificationRepository = DoubleCheck.reentrantCheck(notificationRepository, local);
        }
        return (NotificationRepository) local;
      }
    }
    return (NotificationRepository) local;
  }

  /**
   * Joins notifications with vehicles. On its first build the notification side builds no API,
   * because only a provider is passed. vehicleRepository(), however, builds the vehicle API, a
   * Retrofit, the OAuth chain and the database.
   */
  private NotificationsRepositoryHelper notificationsRepositoryHelper() {
    Object local = notificationsRepositoryHelper;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationsRepositoryHelper;
        if (local instanceof MemoizedSentinel) {
          local = new NotificationsRepositoryHelper(notificationRepository(), vehicleRepository());
          notificationsRepositoryHelper = DoubleCheck.reentrantCheck(notificationsRepositoryHelper, local);
        }
        return (NotificationsRepositoryHelper) local;
      }
    }
    return (NotificationsRepositoryHelper) local;
  }

  /**
   * Each call returns a new builder, and each build() a new retained component. Retained-scope
   * objects are therefore kept per retained component, not shared between them.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * New builder per call. Service components share only this component's singletons.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Does nothing: this component sets no members on AppDelegate.
   */
  @Override
  public void injectAppDelegate(AppDelegate delegate) {
  }

  /**
   * Collects the one required module. The other setters only check their argument for null.
   */
  public static final class Builder {
    /**
     * Null until applicationContextModule() is called; build() will not proceed while it is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once, so a null never reaches
     * build(). Calling this twice keeps the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Only null-checks the module and then drops it. The component reaches the beacon API through
     * a static factory call, so the instance passed here has no effect.
     */
    @Deprecated
    public Builder beaconApiModule(BeaconApiModule beaconApiModule) {
      Preconditions.checkNotNull(beaconApiModule);
      return this;
    }

    /**
     * As with beaconApiModule(), the argument is checked and dropped; the database and app id come
     * from static DatabaseModule factory calls.
     */
    @Deprecated
    public Builder databaseModule(DatabaseModule databaseModule) {
      Preconditions.checkNotNull(databaseModule);
      return this;
    }

    @Deprecated
    public Builder eventsApiModule(EventsApiModule eventsApiModule) {
      Preconditions.checkNotNull(eventsApiModule);
      return this;
    }

    @Deprecated
    public Builder inboxApiModule(InboxApiModule inboxApiModule) {
      Preconditions.checkNotNull(inboxApiModule);
      return this;
    }

    /**
     * Checked and dropped; retrofit() reaches NetworkModule only through its static factory calls.
     */
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Deprecated
    public Builder notificationApiModule(NotificationApiModule notificationApiModule) {
      Preconditions.checkNotNull(notificationApiModule);
      return this;
    }

    @Deprecated
    public Builder oAuthApiModule(OAuthApiModule oAuthApiModule) {
      Preconditions.checkNotNull(oAuthApiModule);
      return this;
    }

    @Deprecated
    public Builder picturesApiModule(PicturesApiModule picturesApiModule) {
      Preconditions.checkNotNull(picturesApiModule);
      return this;
    }

    @Deprecated
    public Builder vehicleApiModule(VehicleApiModule vehicleApiModule) {
      Preconditions.checkNotNull(vehicleApiModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming ApplicationContextModule if
     * it was never set, so the component is built only with a non-null module.
     */
    public AppDelegate_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAppDelegate_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * Takes no inputs; every build() yields a new ActivityRetainedCImpl.
   */
  private final class ActivityRetainedCBuilder implements AppDelegate_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public AppDelegate_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Holds objects that live as long as this retained component: the lifecycle, the beacon
   * registration view model and presenter, the gallery view model and presenter, and the image
   * viewer view model. ActivityCImpl and FragmentCImpl are inner classes of it, so every fragment
   * under one retained component gets these same instances. Fragment-scope objects live in
   * FragmentCImpl instead.
   */
  private final class ActivityRetainedCImpl extends AppDelegate_HiltComponents.ActivityRetainedC {
    private volatile Object lifecycle = new MemoizedSentinel();

    private volatile Object beaconRegistrationViewModel = new MemoizedSentinel();

    private volatile Object beaconRegistrationPresenter = new MemoizedSentinel();

    private volatile Object beaconGalleryViewModel = new MemoizedSentinel();

    private volatile Object beaconGalleryPresenter = new MemoizedSentinel();

    private volatile Object imageViewerViewModel = new MemoizedSentinel();

    /**
     * New builder per call; every activity component built from it reads this retained component's
     * fields.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Casts the memoized Object to ActivityRetainedLifecycle. lifecycle() returns a plain Object,
     * so a wrong type would surface at this cast.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((ActivityRetainedLifecycle) (lifecycle()));
    }

    /**
     * Same double-checked pattern as the singletons, but returning Object. newInstance() builds
     * the lifecycle once per retained component.
     */
    private Object lifecycle() {
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
          return local;
        }
      }
      return local;
    }

    /**
     * Shared by the address, details and location registration fragments and by
     * beaconRegistrationPresenter(), so all of them work on one instance.
     */
    private BeaconRegistrationViewModel beaconRegistrationViewModel() {
      Object local = beaconRegistrationViewModel;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = beaconRegistrationViewModel;
          if (local instanceof MemoizedSentinel) {
            local = new BeaconRegistrationViewModel();
            beaconRegistrationViewModel = DoubleCheck.reentrantCheck(beaconRegistrationViewModel, local);
          }
          return (BeaconRegistrationViewModel) local;
        }
      }
      return (BeaconRegistrationViewModel) local;
    }

    /**
     * Built with the same view model the fragments receive. beaconRepository() is the outer
     * singleton, which this inner class can call directly.
     */
    private BeaconRegistrationPresenter beaconRegistrationPresenter() {
      Object local = beaconRegistrationPresenter;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = beaconRegistrationPresenter;
          if (local instanceof MemoizedSentinel) {
            local = new BeaconRegistrationPresenter(beaconRegistrationViewModel(), beaconRepository());
            beaconRegistrationPresenter = DoubleCheck.reentrantCheck(beaconRegistrationPresenter, local);
          }
          return (BeaconRegistrationPresenter) local;
        }
      }
      return (BeaconRegistrationPresenter) local;
    }

    /**
     * Shared by BeaconGalleryFragment and beaconGalleryPresenter() within this retained component.
     */
    private BeaconGalleryViewModel beaconGalleryViewModel() {
      Object local = beaconGalleryViewModel;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = beaconGalleryViewModel;
          if (local instanceof MemoizedSentinel) {
            local = new BeaconGalleryViewModel();
            beaconGalleryViewModel = DoubleCheck.reentrantCheck(beaconGalleryViewModel, local);
          }
          return (BeaconGalleryViewModel) local;
        }
      }
      return (BeaconGalleryViewModel) local;
    }

    /**
     * Receives a new PicturesRepositoryHelperImpl, kept for this presenter's life, over the shared
     * PicturesRepository.
     */
    private BeaconGalleryPresenter beaconGalleryPresenter() {
      Object local = beaconGalleryPresenter;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = beaconGalleryPresenter;
          if (local instanceof MemoizedSentinel) {
            local = new BeaconGalleryPresenter(beaconGalleryViewModel(), picturesRepository(), picturesRepositoryHelperImpl());
            beaconGalleryPresenter = DoubleCheck.reentrantCheck(beaconGalleryPresenter, local);
          }
          return (BeaconGalleryPresenter) local;
        }
      }
      return (BeaconGalleryPresenter) local;
    }

    /**
     * Retained scope, while imageViewerPresenter() is fragment scope. A new fragment component for
     * ImageViewerFragment gets a new presenter but keeps this view model.
     */
    private ImageViewerViewModel imageViewerViewModel() {
      Object local = imageViewerViewModel;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = imageViewerViewModel;
          if (local instanceof MemoizedSentinel) {
            local = new ImageViewerViewModel();
            imageViewerViewModel = DoubleCheck.reentrantCheck(imageViewerViewModel, local);
          }
          return (ImageViewerViewModel) local;
        }
      }
      return (ImageViewerViewModel) local;
    }

    /**
     * Requires the Activity to be set before build().
     */
    private final class ActivityCBuilder implements AppDelegate_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // The null check happens here, so build() only has to catch the case where activity() was
        // never called.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public AppDelegate_HiltComponents.ActivityC build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Keeps nothing from the Activity: the constructor ignores its argument, and each member
     * either does nothing or returns a new builder or an empty set.
     */
    private final class ActivityCImpl extends AppDelegate_HiltComponents.ActivityC {
      private ActivityCImpl(Activity activity) {
      }

      /**
       * Does nothing: MainActivity receives no members from this component.
       */
      @Override
      public void injectMainActivity(MainActivity MainActivity) {
      }

      /**
       * New builder per call, so each fragment gets its own FragmentCImpl and its own
       * fragment-scope presenters.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * New builder per call; the view components it builds hold nothing.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Returns an empty set, because no activity-level ViewModel factories are bound here.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>emptySet();
      }

      private final class ViewCBuilder implements AppDelegate_HiltComponents.ViewC.Builder {
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          // Null check here; build() then catches only the case where view() was never called.
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public AppDelegate_HiltComponents.ViewC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      /**
       * Ignores its View and holds nothing.
       */
      private final class ViewCImpl extends AppDelegate_HiltComponents.ViewC {
        private ViewCImpl(View view) {
        }
      }

      private final class FragmentCBuilder implements AppDelegate_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // Null check here; build() then catches only the case where fragment() was never called.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public AppDelegate_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Fragment-scope component: its presenters and view models are built once per FragmentCImpl,
       * while the repositories they use come from the outer singleton component. Each public
       * inject method forwards to a private one that sets the fields of that fragment type.
       */
      private final class FragmentCImpl extends AppDelegate_HiltComponents.FragmentC {
        /**
         * These view models belong to one fragment component. The beacon registration, gallery and
         * image viewer view models live in the retained component instead.
         */
        private volatile Object bluetoothFinderViewModel = new MemoizedSentinel();

        private volatile Object bluetoothFinderPresenter = new MemoizedSentinel();

        private volatile Object eventsViewModel = new MemoizedSentinel();

        private volatile Object eventsPresenter = new MemoizedSentinel();

        private volatile Object imageViewerPresenter = new MemoizedSentinel();

        private volatile Object inboxViewModel = new MemoizedSentinel();

        private volatile Object inboxPresenter = new MemoizedSentinel();

        private volatile Object inboxDetailViewModel = new MemoizedSentinel();

        private volatile Object inboxDetailPresenter = new MemoizedSentinel();

        private volatile Object modeSelectViewModel = new MemoizedSentinel();

        private volatile Object modeSelectPresenter = new MemoizedSentinel();

        private volatile Object vehicleSelectorViewModel = new MemoizedSentinel();

        private volatile Object vehicleSelectorPresenter = new MemoizedSentinel();

        private volatile Object videoDownloadViewModel = new MemoizedSentinel();

        private volatile Object videoDownloadPresenter = new MemoizedSentinel();

        private volatile Object videoPlayerViewModel = new MemoizedSentinel();

        private volatile Object videoPlayerPresenter = new MemoizedSentinel();

        /**
         * The Fragment argument is not stored; the component keeps only its memoized fields.
         */
        private FragmentCImpl(Fragment fragment) {
        }

        @Override
        public void injectBeaconRegistrationAddressFragment(
            BeaconRegistrationAddressFragment beaconRegistrationAddressFragment) {
          // The private method returns the instance; that return value is dropped here.
          injectBeaconRegistrationAddressFragment2(beaconRegistrationAddressFragment);
        }

        @Override
        public void injectBeaconDetailsRegistrationFragment(
            BeaconDetailsRegistrationFragment beaconDetailsRegistrationFragment) {
          injectBeaconDetailsRegistrationFragment2(beaconDetailsRegistrationFragment);
        }

        @Override
        public void injectBeaconLocationRegistrationFragment(
            BeaconLocationRegistrationFragment beaconLocationRegistrationFragment) {
          injectBeaconLocationRegistrationFragment2(beaconLocationRegistrationFragment);
        }

        @Override
        public void injectBluetoothFinderFragment(BluetoothFinderFragment bluetoothFinderFragment) {
          injectBluetoothFinderFragment2(bluetoothFinderFragment);
        }

        @Override
        public void injectEventsFragment(EventsFragment eventsFragment) {
          injectEventsFragment2(eventsFragment);
        }

        @Override
        public void injectBeaconGalleryFragment(BeaconGalleryFragment beaconGalleryFragment) {
          injectBeaconGalleryFragment2(beaconGalleryFragment);
        }

        @Override
        public void injectImageViewerFragment(ImageViewerFragment imageViewerFragment) {
          injectImageViewerFragment2(imageViewerFragment);
        }

        @Override
        public void injectInboxFragment(InboxFragment inboxFragment) {
          injectInboxFragment2(inboxFragment);
        }

        @Override
        public void injectInboxDetailFragment(InboxDetailFragment inboxDetailFragment) {
          injectInboxDetailFragment2(inboxDetailFragment);
        }

        @Override
        public void injectModeSelectFragment(ModeSelectFragment modeSelectFragment) {
          injectModeSelectFragment2(modeSelectFragment);
        }

        @Override
        public void injectVehicleSelectorFragment(
            VehicleSelectorFragment vehicleSelectorFragment) {
          injectVehicleSelectorFragment2(vehicleSelectorFragment);
        }

        @Override
        public void injectVideoDownloadFragment(VideoDownloadFragment videoDownloadFragment) {
          injectVideoDownloadFragment2(videoDownloadFragment);
        }

        @Override
        public void injectVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment) {
          injectVideoPlayerFragment2(videoPlayerFragment);
        }

        /**
         * Returns an empty set, because no fragment-level ViewModel factories are bound here.
         */
        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          return Collections.<ViewModelProvider.Factory>emptySet();
        }

        /**
         * New builder per call; the resulting view components hold nothing.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          return new ViewWithFragmentCBuilder();
        }

        private BluetoothFinderViewModel bluetoothFinderViewModel() {
          Object local = bluetoothFinderViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = bluetoothFinderViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new BluetoothFinderViewModel();
                bluetoothFinderViewModel = DoubleCheck.reentrantCheck(bluetoothFinderViewModel, local);
              }
              return (BluetoothFinderViewModel) local;
            }
          }
          return (BluetoothFinderViewModel) local;
        }

        /**
         * Paired with the bluetoothFinderViewModel() of the same fragment component.
         * vehicleRepository() is the singleton shared with the vehicle selector and the
         * notifications helper.
         */
        private BluetoothFinderPresenter bluetoothFinderPresenter() {
          Object local = bluetoothFinderPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = bluetoothFinderPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new BluetoothFinderPresenter(bluetoothFinderViewModel(), vehicleRepository());
                bluetoothFinderPresenter = DoubleCheck.reentrantCheck(bluetoothFinderPresenter, local);
              }
              return (BluetoothFinderPresenter) local;
            }
          }
          return (BluetoothFinderPresenter) local;
        }

        private EventsViewModel eventsViewModel() {
          Object local = eventsViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = eventsViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new EventsViewModel();
                eventsViewModel = DoubleCheck.reentrantCheck(eventsViewModel, local);
              }
              return (EventsViewModel) local;
            }
          }
          return (EventsViewModel) local;
        }

        /**
         * Its first call can build the whole events chain: the events API repository with its
         * requester provider, the cache repository with both video services, and the database.
         */
        private EventsPresenter eventsPresenter() {
          Object local = eventsPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = eventsPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new EventsPresenter(eventsViewModel(), eventsRepository());
                eventsPresenter = DoubleCheck.reentrantCheck(eventsPresenter, local);
              }
              return (EventsPresenter) local;
            }
          }
          return (EventsPresenter) local;
        }

        /**
         * Keeps its own FileHelperImpl, DownloadHelperImpl and IntentHelperImpl. Building it
         * creates two FileHelperImpl objects in all, one inside the IntentHelperImpl, and three
         * PermissionHelperImpl objects.
         */
        private ImageViewerPresenter imageViewerPresenter() {
          Object local = imageViewerPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = imageViewerPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new ImageViewerPresenter(fileHelperImpl(), new DownloadHelperImpl(), intentHelperImpl());
                imageViewerPresenter = DoubleCheck.reentrantCheck(imageViewerPresenter, local);
              }
              return (ImageViewerPresenter) local;
            }
          }
          return (ImageViewerPresenter) local;
        }

        private InboxViewModel inboxViewModel() {
          Object local = inboxViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = inboxViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new InboxViewModel();
                inboxViewModel = DoubleCheck.reentrantCheck(inboxViewModel, local);
              }
              return (InboxViewModel) local;
            }
          }
          return (InboxViewModel) local;
        }

        /**
         * The view model is requested first, so the presenter and InboxFragment get the same
         * fragment-scope instance.
         */
        private InboxPresenter inboxPresenter() {
          Object local = inboxPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = inboxPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new InboxPresenter(inboxViewModel(), inboxRepository());
                inboxPresenter = DoubleCheck.reentrantCheck(inboxPresenter, local);
              }
              return (InboxPresenter) local;
            }
          }
          return (InboxPresenter) local;
        }

        private InboxDetailViewModel inboxDetailViewModel() {
          Object local = inboxDetailViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = inboxDetailViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new InboxDetailViewModel();
                inboxDetailViewModel = DoubleCheck.reentrantCheck(inboxDetailViewModel, local);
              }
              return (InboxDetailViewModel) local;
            }
          }
          return (InboxDetailViewModel) local;
        }

        /**
         * Uses the same InboxRepository singleton as inboxPresenter(), but its own view model.
         */
        private InboxDetailPresenter inboxDetailPresenter() {
          Object local = inboxDetailPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = inboxDetailPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new InboxDetailPresenter(inboxDetailViewModel(), inboxRepository());
                inboxDetailPresenter = DoubleCheck.reentrantCheck(inboxDetailPresenter, local);
              }
              return (InboxDetailPresenter) local;
            }
          }
          return (InboxDetailPresenter) local;
        }

        private ModeSelectViewModel modeSelectViewModel() {
          Object local = modeSelectViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = modeSelectViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new ModeSelectViewModel();
                modeSelectViewModel = DoubleCheck.reentrantCheck(modeSelectViewModel, local);
              }
              return (ModeSelectViewModel) local;
            }
          }
          return (ModeSelectViewModel) local;
        }

        /**
         * Reaches notificationRepository() twice: directly and inside
         * notificationsRepositoryHelper(). Both paths lead to the same singleton.
         */
        private ModeSelectPresenter modeSelectPresenter() {
          Object local = modeSelectPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = modeSelectPresenter;
              if (local instanceof MemoizedSentinel) {
                // notificationsRepositoryHelper() runs first, and its first build also builds the
                // vehicle chain. The first ModeSelectFragment injection can therefore build a
                // Retrofit, the vehicle API and the database.
                local = new ModeSelectPresenter(modeSelectViewModel(), notificationsRepositoryHelper(), notificationRepository());
                modeSelectPresenter = DoubleCheck.reentrantCheck(modeSelectPresenter, local);
              }
              return (ModeSelectPresenter) local;
            }
          }
          return (ModeSelectPresenter) local;
        }

        private VehicleSelectorViewModel vehicleSelectorViewModel() {
          Object local = vehicleSelectorViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = vehicleSelectorViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new VehicleSelectorViewModel();
                vehicleSelectorViewModel = DoubleCheck.reentrantCheck(vehicleSelectorViewModel, local);
              }
              return (VehicleSelectorViewModel) local;
            }
          }
          return (VehicleSelectorViewModel) local;
        }

        /**
         * Shares vehicleRepository() with BluetoothFinderPresenter, so both see one repository and
         * cache.
         */
        private VehicleSelectorPresenter vehicleSelectorPresenter() {
          Object local = vehicleSelectorPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = vehicleSelectorPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new VehicleSelectorPresenter(vehicleSelectorViewModel(), vehicleRepository());
                vehicleSelectorPresenter = DoubleCheck.reentrantCheck(vehicleSelectorPresenter, local);
              }
              return (VehicleSelectorPresenter) local;
            }
          }
          return (VehicleSelectorPresenter) local;
        }

        private VideoDownloadViewModel videoDownloadViewModel() {
          Object local = videoDownloadViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = videoDownloadViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new VideoDownloadViewModel();
                videoDownloadViewModel = DoubleCheck.reentrantCheck(videoDownloadViewModel, local);
              }
              return (VideoDownloadViewModel) local;
            }
          }
          return (VideoDownloadViewModel) local;
        }

        /**
         * Uses the same EventsRepository as eventsPresenter(), while its view model is its own.
         */
        private VideoDownloadPresenter videoDownloadPresenter() {
          Object local = videoDownloadPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = videoDownloadPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new VideoDownloadPresenter(videoDownloadViewModel(), eventsRepository());
                videoDownloadPresenter = DoubleCheck.reentrantCheck(videoDownloadPresenter, local);
              }
              return (VideoDownloadPresenter) local;
            }
          }
          return (VideoDownloadPresenter) local;
        }

        private VideoPlayerViewModel videoPlayerViewModel() {
          Object local = videoPlayerViewModel;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = videoPlayerViewModel;
              if (local instanceof MemoizedSentinel) {
                local = new VideoPlayerViewModel();
                videoPlayerViewModel = DoubleCheck.reentrantCheck(videoPlayerViewModel, local);
              }
              return (VideoPlayerViewModel) local;
            }
          }
          return (VideoPlayerViewModel) local;
        }

        /**
         * The one presenter in this component built from its view model alone, with no repository
         * or helper.
         */
        private VideoPlayerPresenter videoPlayerPresenter() {
          Object local = videoPlayerPresenter;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = videoPlayerPresenter;
              if (local instanceof MemoizedSentinel) {
                local = new VideoPlayerPresenter(videoPlayerViewModel());
                videoPlayerPresenter = DoubleCheck.reentrantCheck(videoPlayerPresenter, local);
              }
              return (VideoPlayerPresenter) local;
            }
          }
          return (VideoPlayerPresenter) local;
        }

        /**
         * Sets the base FragmentMVVM field first, then the subclass fields. The presenter is
         * requested before the view model, and its first build requests the same retained view
         * model, so both fields end up holding one instance.
         */
        private BeaconRegistrationAddressFragment injectBeaconRegistrationAddressFragment2(
            BeaconRegistrationAddressFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          BeaconRegistrationAddressFragment_MembersInjector.injectPresenter(instance, beaconRegistrationPresenter());
          BeaconRegistrationAddressFragment_MembersInjector.injectViewModel(instance, beaconRegistrationViewModel());
          return instance;
        }

        /**
         * Same as the address fragment, plus an ImageOptionsDialogImpl built fresh for this
         * injection.
         */
        private BeaconDetailsRegistrationFragment injectBeaconDetailsRegistrationFragment2(
            BeaconDetailsRegistrationFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          BeaconDetailsRegistrationFragment_MembersInjector.injectPresenter(instance, beaconRegistrationPresenter());
          BeaconDetailsRegistrationFragment_MembersInjector.injectViewModel(instance, beaconRegistrationViewModel());
          BeaconDetailsRegistrationFragment_MembersInjector.injectDialog(instance, imageOptionsDialogImpl());
          return instance;
        }

        /**
         * Same three members as the address fragment, all sharing the retained registration
         * presenter and view model.
         */
        private BeaconLocationRegistrationFragment injectBeaconLocationRegistrationFragment2(
            BeaconLocationRegistrationFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          BeaconLocationRegistrationFragment_MembersInjector.injectPresenter(instance, beaconRegistrationPresenter());
          BeaconLocationRegistrationFragment_MembersInjector.injectViewModel(instance, beaconRegistrationViewModel());
          return instance;
        }

        /**
         * Presenter and view model both come from this fragment component, so they match each
         * other.
         */
        private BluetoothFinderFragment injectBluetoothFinderFragment2(
            BluetoothFinderFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          BluetoothFinderFragment_MembersInjector.injectPresenter(instance, bluetoothFinderPresenter());
          BluetoothFinderFragment_MembersInjector.injectViewModel(instance, bluetoothFinderViewModel());
          return instance;
        }

        /**
         * DatePickerHelperImpl is made with new on each injection and has no dependencies.
         */
        private EventsFragment injectEventsFragment2(EventsFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          EventsFragment_MembersInjector.injectPresenter(instance, eventsPresenter());
          EventsFragment_MembersInjector.injectViewModel(instance, eventsViewModel());
          EventsFragment_MembersInjector.injectDatePickerHelper(instance, new DatePickerHelperImpl());
          return instance;
        }

        /**
         * Sets seven members. imageHelperImpl(), intentHelperImpl(), imageOptionsDialogImpl() and
         * fileHelperImpl() each build separate objects, so the fragment's FileHelperImpl is not
         * the one inside its IntentHelperImpl or its dialog.
         */
        private BeaconGalleryFragment injectBeaconGalleryFragment2(BeaconGalleryFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          BeaconGalleryFragment_MembersInjector.injectPresenter(instance, beaconGalleryPresenter());
          BeaconGalleryFragment_MembersInjector.injectViewModel(instance, beaconGalleryViewModel());
          BeaconGalleryFragment_MembersInjector.injectImageHelper(instance, imageHelperImpl());
          BeaconGalleryFragment_MembersInjector.injectIntentHelper(instance, intentHelperImpl());
          BeaconGalleryFragment_MembersInjector.injectImageOptionsDialog(instance, imageOptionsDialogImpl());
          BeaconGalleryFragment_MembersInjector.injectFileHelper(instance, fileHelperImpl());
          return instance;
        }

        /**
         * The view model comes from the retained component and the presenter from this fragment
         * component.
         */
        private ImageViewerFragment injectImageViewerFragment2(ImageViewerFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          ImageViewerFragment_MembersInjector.injectPresenter(instance, imageViewerPresenter());
          ImageViewerFragment_MembersInjector.injectViewModel(instance, imageViewerViewModel());
          ImageViewerFragment_MembersInjector.injectImageHelper(instance, imageHelperImpl());
          return instance;
        }

        /**
         * Both the presenter and the view model are fragment scope; the repository behind the
         * presenter is the singleton shared with the inbox detail screen.
         */
        private InboxFragment injectInboxFragment2(InboxFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          InboxFragment_MembersInjector.injectPresenter(instance, inboxPresenter());
          InboxFragment_MembersInjector.injectViewModel(instance, inboxViewModel());
          return instance;
        }

        private InboxDetailFragment injectInboxDetailFragment2(InboxDetailFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          InboxDetailFragment_MembersInjector.injectPresenter(instance, inboxDetailPresenter());
          InboxDetailFragment_MembersInjector.injectViewModel(instance, inboxDetailViewModel());
          return instance;
        }

        /**
         * The first injection here is the one that triggers the vehicle and notification chains
         * through modeSelectPresenter().
         */
        private ModeSelectFragment injectModeSelectFragment2(ModeSelectFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          ModeSelectFragment_MembersInjector.injectPresenter(instance, modeSelectPresenter());
          ModeSelectFragment_MembersInjector.injectViewModel(instance, modeSelectViewModel());
          return instance;
        }

        private VehicleSelectorFragment injectVehicleSelectorFragment2(
            VehicleSelectorFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          VehicleSelectorFragment_MembersInjector.injectPresenter(instance, vehicleSelectorPresenter());
          VehicleSelectorFragment_MembersInjector.injectViewModel(instance, vehicleSelectorViewModel());
          return instance;
        }

        private VideoDownloadFragment injectVideoDownloadFragment2(VideoDownloadFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          VideoDownloadFragment_MembersInjector.injectPresenter(instance, videoDownloadPresenter());
          VideoDownloadFragment_MembersInjector.injectViewModel(instance, videoDownloadViewModel());
          return instance;
        }

        /**
         * Its presenter holds no repository, so injecting this fragment builds no API or database
         * object beyond the base ActivityResultHelperImpl.
         */
        private VideoPlayerFragment injectVideoPlayerFragment2(VideoPlayerFragment instance) {
          FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperImpl());
          VideoPlayerFragment_MembersInjector.injectPresenter(instance, videoPlayerPresenter());
          VideoPlayerFragment_MembersInjector.injectViewModel(instance, videoPlayerViewModel());
          return instance;
        }

        private final class ViewWithFragmentCBuilder
            implements AppDelegate_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            // Null check here; build() then catches only the case where view() was never called.
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public AppDelegate_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        /**
         * Ignores its View and holds nothing.
         */
        private final class ViewWithFragmentCImpl extends AppDelegate_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View view) {
          }
        }
      }
    }
  }

  /**
   * Requires the Service to be set; each build() makes a new ServiceCImpl.
   */
  private final class ServiceCBuilder implements AppDelegate_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppDelegate_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Ignores the Service passed in; its only work is filling NotificationIdService.
   */
  private final class ServiceCImpl extends AppDelegate_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {
    }

    @Override
    public void injectNotificationIdService(NotificationIdService notificationIdService) {
      injectNotificationIdService2(notificationIdService);
    }

    /**
     * Sets the notification repository from the outer singleton, so the service shares it with the
     * mode selection presenter and the notifications helper.
     */
    private NotificationIdService injectNotificationIdService2(
        NotificationIdService instance) {
      NotificationIdService_MembersInjector.injectNotificationRepository(instance, notificationRepository());
      return instance;
    }
  }

  /**
   * One Provider class serves six requester types, chosen by id. get() calls the outer component's
   * unscoped requester method each time, so every get() returns a new requester.
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Fixed at construction. It is 0 to 5, matching the cases in get().
     */
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    /**
     * The (T) casts are unchecked because of erasure. They are correct only because each Provider
     * method pairs its field type with the right id.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // For example, beaconRequesterProvider() creates id 0, so get() on it reaches case 0 and
      // returns a new BeaconRequester over the memoized BeaconApi.
      switch (id) {
        case 0: // landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconRequester 
        return (T) beaconRequester();

        case 1: // landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OauthRequester 
        return (T) oauthRequester();

        case 2: // landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsRequester 
        return (T) eventsRequester();

        case 3: // landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesRequester 
        return (T) picturesRequester();

        case 4: // landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.InboxRequester 
        return (T) inboxRequester();

        case 5: // landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationRequester 
        return (T) notificationRequester();

        // Any id outside 0 to 5 fails here with an AssertionError carrying that id. Ids are set
        // only by the six Provider methods above, which use 0 through 5.
        default: throw new AssertionError(id);
      }
    }
  }
}
