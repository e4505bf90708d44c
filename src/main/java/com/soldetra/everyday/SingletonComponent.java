package com.soldetra.everyday;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import com.alibaba.sdk.android.httpdns.f.j_2;
import modules.Dependencies;

/**
 * Root of the graph: every other component shown takes this object in its constructor.
 */
public final class SingletonComponent extends EveryDayAppComponent {
  public final ApplicationContextModule contextModule;

  /**
   * Always the same object as this.
   */
  public final SingletonComponent selfComponent = this;

  public final Dependencies dependencies;

  public final Provider provider0;

  public final Provider provider2;

  public final Provider provider3;

  public final Provider provider4;

  public final Provider provider5;

  public final Provider provider6;

  public final Provider provider7;

  public final Provider provider8;

  public final Provider provider15;

  public final Provider provider14;

  public final Provider provider13;

  public final Provider provider12;

  public final Provider provider11;

  public final Provider provider10;

  public final Provider provider9;

  public final Provider provider1;

  public final Provider provider18;

  public final Provider provider19;

  public final Provider provider20;

  public final Provider provider21;

  public final Provider provider22;

  public final Provider provider17;

  public final Provider provider16;

  public final Provider provider23;

  public final Provider provider25;

  public final Provider provider26;

  public final Provider provider24;

  public final Provider provider30;

  public final Provider provider31;

  public final Provider provider29;

  public final Provider provider28;

  public final Provider provider27;

  public final Provider provider34;

  public final Provider provider33;

  public final Provider provider32;

  public final Provider provider36;

  public final Provider provider35;

  public final Provider provider38;

  public final Provider provider37;

  public final Provider provider40;

  public final Provider provider41;

  public final Provider provider39;

  public final Provider provider43;

  public final Provider provider42;

  public final Provider provider44;

  public final Provider provider45;

  public final Provider provider47;

  public final Provider provider48;

  public final Provider provider46;

  public final Provider provider49;

  public final Provider provider50;

  public final Provider provider53;

  public final Provider provider52;

  public final Provider provider51;

  public final Provider provider55;

  public final Provider provider54;

  public final Provider provider56;

  public final Provider provider60;

  public final Provider provider59;

  public final Provider provider61;

  public final Provider provider58;

  public final Provider provider57;

  public final Provider provider62;

  public final Provider provider65;

  public final Provider provider64;

  public final Provider provider63;

  public final Provider provider67;

  public final Provider provider66;

  public final Provider provider70;

  public final Provider provider69;

  public final Provider provider68;

  public final Provider provider71;

  public final Provider provider72;

  public final Provider provider73;

  /**
   * this is handed to each provider before the constructor returns, and any field assigned later
   * is still null if read during construction. contextModule and dependencies are set first, so
   * they are the only fields already assigned when the first provider is made.
   */
  public SingletonComponent( ApplicationContextModule contextModule, Dependencies dependencies) {
    this.contextModule = contextModule;
    this.dependencies = dependencies;

    // Each provider is created for its binding id; some are cached through N5.a_2.a.
    this.provider0 = j_2.f(this, 0);
    this.provider2 = j_2.f(this, 2);
    this.provider3 = j_2.f(this, 3);
    this.provider4 = j_2.f(this, 4);
    this.provider5 = j_2.f(this, 5);
    this.provider6 = j_2.f(this, 6);
    this.provider7 = j_2.f(this, 7);
    this.provider8 = j_2.f(this, 8);
    this.provider15 = j_2.f(this, 15);
    this.provider14 = j_2.f(this, 14);
    this.provider13 = j_2.f(this, 13);
    this.provider12 = j_2.f(this, 12);
    this.provider11 = j_2.f(this, 11);
    this.provider10 = j_2.f(this, 10);
    this.provider9 = j_2.f(this, 9);
    this.provider1 = j_2.f(this, 1);
    this.provider18 = j_2.f(this, 18);
    this.provider19 = j_2.f(this, 19);
    this.provider20 = j_2.f(this, 20);
    this.provider21 = j_2.f(this, 21);
    this.provider22 = j_2.f(this, 22);
    this.provider17 = j_2.f(this, 17);
    this.provider16 = j_2.f(this, 16);
    this.provider23 = j_2.f(this, 23);
    this.provider25 = j_2.f(this, 25);
    // From here through id 49 the SwitchingProvider is wrapped by N5.a_2.a rather than built by
    // j_2.f; ids 24 to 49 all take this form.
    this.provider26 = DoubleCheck.provider(new SwitchingProvider(this, 26));
    this.provider24 = DoubleCheck.provider(new SwitchingProvider(this, 24));
    this.provider30 = DoubleCheck.provider(new SwitchingProvider(this, 30));
    this.provider31 = DoubleCheck.provider(new SwitchingProvider(this, 31));
    this.provider29 = DoubleCheck.provider(new SwitchingProvider(this, 29));
    this.provider28 = DoubleCheck.provider(new SwitchingProvider(this, 28));
    this.provider27 = DoubleCheck.provider(new SwitchingProvider(this, 27));
    this.provider34 = DoubleCheck.provider(new SwitchingProvider(this, 34));
    this.provider33 = DoubleCheck.provider(new SwitchingProvider(this, 33));
    this.provider32 = DoubleCheck.provider(new SwitchingProvider(this, 32));
    this.provider36 = DoubleCheck.provider(new SwitchingProvider(this, 36));
    this.provider35 = DoubleCheck.provider(new SwitchingProvider(this, 35));
    this.provider38 = DoubleCheck.provider(new SwitchingProvider(this, 38));
    this.provider37 = DoubleCheck.provider(new SwitchingProvider(this, 37));
    this.provider40 = DoubleCheck.provider(new SwitchingProvider(this, 40));
    this.provider41 = DoubleCheck.provider(new SwitchingProvider(this, 41));
    this.provider39 = DoubleCheck.provider(new SwitchingProvider(this, 39));
    this.provider43 = DoubleCheck.provider(new SwitchingProvider(this, 43));
    this.provider42 = DoubleCheck.provider(new SwitchingProvider(this, 42));
    this.provider44 = DoubleCheck.provider(new SwitchingProvider(this, 44));
    this.provider45 = DoubleCheck.provider(new SwitchingProvider(this, 45));
    this.provider47 = DoubleCheck.provider(new SwitchingProvider(this, 47));
    this.provider48 = DoubleCheck.provider(new SwitchingProvider(this, 48));
    this.provider46 = DoubleCheck.provider(new SwitchingProvider(this, 46));
    this.provider49 = DoubleCheck.provider(new SwitchingProvider(this, 49));
    // Back to j_2.f from id 50 on, with 66 the one exception.
    this.provider50 = j_2.f(this, 50);
    this.provider53 = j_2.f(this, 53);
    this.provider52 = j_2.f(this, 52);
    this.provider51 = j_2.f(this, 51);
    this.provider55 = j_2.f(this, 55);
    this.provider54 = j_2.f(this, 54);
    this.provider56 = j_2.f(this, 56);
    this.provider60 = j_2.f(this, 60);
    this.provider59 = j_2.f(this, 59);
    this.provider61 = j_2.f(this, 61);
    this.provider58 = j_2.f(this, 58);
    this.provider57 = j_2.f(this, 57);
    this.provider62 = j_2.f(this, 62);
    this.provider65 = j_2.f(this, 65);
    this.provider64 = j_2.f(this, 64);
    this.provider63 = j_2.f(this, 63);
    this.provider67 = j_2.f(this, 67);
    // Id 66 is the only one after 49 built in the wrapped form.
    this.provider66 = DoubleCheck.provider(new SwitchingProvider(this, 66));
    this.provider70 = j_2.f(this, 70);
    this.provider69 = j_2.f(this, 69);
    this.provider68 = j_2.f(this, 68);
    this.provider71 = j_2.f(this, 71);
    this.provider72 = j_2.f(this, 72);
    this.provider73 = j_2.f(this, 73);
  }

}
