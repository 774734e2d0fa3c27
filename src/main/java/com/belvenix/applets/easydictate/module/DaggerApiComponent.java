/*
 * Implements ApiComponent by wiring ApiModule and AppModule factories into a chain of cached
 * providers, then uses that chain to set the Retrofit member of each supported screen. A Builder
 * collects the modules, and build() runs initialize once. initialize links the providers so that
 * Retrofit depends on Gson and OkHttpClient, OkHttpClient depends on the HTTP Cache, and the Cache
 * depends on the Application. Nothing is constructed at build time: the first inject call asks for
 * Retrofit, and that request builds every object beneath it. After that, every later inject call
 * on the same component receives the same instances.
 */
package com.belvenix.applets.easydictate.module;

import android.app.Application;

import com.google.gson.Gson;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.HomeActivity_MembersInjector;
import com.belvenix.applets.easydictate.activity.ProfileActivity;
import com.belvenix.applets.easydictate.activity.ProfileActivity_MembersInjector;
import com.belvenix.applets.easydictate.dialog.TranscriptAdapterDialog;
import com.belvenix.applets.easydictate.dialog.TranscriptAdapterDialog_MembersInjector;
import com.belvenix.applets.easydictate.fragment.AddPatient;
import com.belvenix.applets.easydictate.fragment.AddPatientApp;
import com.belvenix.applets.easydictate.fragment.AddPatientApp_MembersInjector;
import com.belvenix.applets.easydictate.fragment.AddPatient_MembersInjector;
import com.belvenix.applets.easydictate.fragment.AppointmentFragment;
import com.belvenix.applets.easydictate.fragment.AppointmentFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.ArchiveFragment;
import com.belvenix.applets.easydictate.fragment.ArchiveFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.ForgotPasswordFragment;
import com.belvenix.applets.easydictate.fragment.ForgotPasswordFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.LoginFragment;
import com.belvenix.applets.easydictate.fragment.LoginFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.LoginMultiUserFragment;
import com.belvenix.applets.easydictate.fragment.LoginMultiUserFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.RegisterFragment;
import com.belvenix.applets.easydictate.fragment.RegisterFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.SubmitedFragment;
import com.belvenix.applets.easydictate.fragment.SubmitedFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.TranscriptFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.TranscriptListFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptListFragment_MembersInjector;
import com.belvenix.applets.easydictate.fragment.Transcript_newFragment;
import com.belvenix.applets.easydictate.fragment.Transcript_newFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApiComponent implements ApiComponent {
  /**
   * Each provider field below is wrapped by DoubleCheck, so its first get() calls the module
   * factory and every later get() returns that same object. The fields are assigned only in
   * initialize and are shared by all inject methods.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * The constructor is private so that instances come only from Builder.build(), which has already
   * checked that appModule is present and filled in a default apiModule.
   */
  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The statement order matters because each factory is handed the provider fields assigned before
   * it. Moving a line above the one that sets its dependency would hand create a null provider.
   */
  private void initialize(final Builder builder) {

    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // The Cache depends on the Application supplied by AppModule, which is why build() insists
    // that appModule be set while apiModule may fall back to a default.
    this.provideHttpCacheProvider =
        DoubleCheck.provider(
            ApiModule_ProvideHttpCacheFactory.create(builder.apiModule, provideApplicationProvider));

    this.provideOkhttpClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOkhttpClientFactory.create(builder.apiModule, provideHttpCacheProvider));

    // Retrofit is the only provider that any inject method reads. Gson, the cache and the client
    // are built only as inputs when this provider is first resolved.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(
                builder.apiModule, provideGsonProvider, provideOkhttpClientProvider));
  }

  /**
   * Each public inject override just forwards to a private helper for the same type. The helpers
   * return the instance, but these overrides discard it.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  @Override
  public void inject(TranscriptAdapterDialog transcriptAdapterDialog) {
    injectTranscriptAdapterDialog(transcriptAdapterDialog);
  }

  @Override
  public void inject(AddPatient addPatient) {
    injectAddPatient(addPatient);
  }

  @Override
  public void inject(AddPatientApp addPatientApp) {
    injectAddPatientApp(addPatientApp);
  }

  @Override
  public void inject(AppointmentFragment appointmentFragment) {
    injectAppointmentFragment(appointmentFragment);
  }

  @Override
  public void inject(ArchiveFragment archiveFragment) {
    injectArchiveFragment(archiveFragment);
  }

  @Override
  public void inject(ForgotPasswordFragment forgotPasswordFragment) {
    injectForgotPasswordFragment(forgotPasswordFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(LoginMultiUserFragment loginMultiUserFragment) {
    injectLoginMultiUserFragment(loginMultiUserFragment);
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    injectRegisterFragment(registerFragment);
  }

  @Override
  public void inject(SubmitedFragment submitedFragment) {
    injectSubmitedFragment(submitedFragment);
  }

  @Override
  public void inject(Transcript_newFragment transcript_newFragment) {
    injectTranscript_newFragment(transcript_newFragment);
  }

  @Override
  public void inject(TranscriptFragment transcriptFragment) {
    injectTranscriptFragment(transcriptFragment);
  }

  @Override
  public void inject(TranscriptListFragment transcriptListFragment) {
    injectTranscriptListFragment(transcriptListFragment);
  }

  /**
   * Calling get() here, rather than storing a Retrofit at build time, keeps creation lazy. With
   * DoubleCheck, every screen (for example HomeActivity and later ProfileActivity) receives the
   * one Retrofit built on the first call.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private TranscriptAdapterDialog injectTranscriptAdapterDialog(TranscriptAdapterDialog instance) {
    TranscriptAdapterDialog_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private AddPatient injectAddPatient(AddPatient instance) {
    AddPatient_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private AddPatientApp injectAddPatientApp(AddPatientApp instance) {
    AddPatientApp_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private AppointmentFragment injectAppointmentFragment(AppointmentFragment instance) {
    AppointmentFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ArchiveFragment injectArchiveFragment(ArchiveFragment instance) {
    ArchiveFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private LoginMultiUserFragment injectLoginMultiUserFragment(LoginMultiUserFragment instance) {
    LoginMultiUserFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    RegisterFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private SubmitedFragment injectSubmitedFragment(SubmitedFragment instance) {
    SubmitedFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private Transcript_newFragment injectTranscript_newFragment(Transcript_newFragment instance) {
    Transcript_newFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private TranscriptFragment injectTranscriptFragment(TranscriptFragment instance) {
    TranscriptFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private TranscriptListFragment injectTranscriptListFragment(TranscriptListFragment instance) {
    TranscriptListFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Collects the two modules before building. Each setter rejects null through
   * Preconditions.checkNotNull, which throws NullPointerException, and returns the builder for
   * chaining.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * apiModule is optional and is replaced by a fresh ApiModule when unset, whereas a missing
     * appModule raises IllegalStateException naming the AppModule class. Each call constructs a
     * new component with its own set of singletons.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    /**
     * Required before build(), since this module is the source of the Application that the HTTP
     * cache is built from.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional; pass a module here only to replace the default ApiModule that build() would
     * otherwise create.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
