package com.soldetra.everyday;

import com.alibaba.sdk.android.httpdns.f.j_2;
import modules.Dependencies;

/**
 * Root of the graph: every other component shown takes this object in its constructor.
 */
public final class SingletonComponent extends EveryDayAppComponent {
  public final G3.i contextModule;

  /**
   * Always the same object as this.
   */
  public final SingletonComponent selfComponent = this;

  public final Dependencies dependencies;

  public final N5.c provider0;

  public final N5.c provider2;

  public final N5.c provider3;

  public final N5.c provider4;

  public final N5.c provider5;

  public final N5.c provider6;

  public final N5.c provider7;

  public final N5.c provider8;

  public final N5.c provider15;

  public final N5.c provider14;

  public final N5.c provider13;

  public final N5.c provider12;

  public final N5.c provider11;

  public final N5.c provider10;

  public final N5.c provider9;

  public final N5.c provider1;

  public final N5.c provider18;

  public final N5.c provider19;

  public final N5.c provider20;

  public final N5.c provider21;

  public final N5.c provider22;

  public final N5.c provider17;

  public final N5.c provider16;

  public final N5.c provider23;

  public final N5.c provider25;

  public final N5.c provider26;

  public final N5.c provider24;

  public final N5.c provider30;

  public final N5.c provider31;

  public final N5.c provider29;

  public final N5.c provider28;

  public final N5.c provider27;

  public final N5.c provider34;

  public final N5.c provider33;

  public final N5.c provider32;

  public final N5.c provider36;

  public final N5.c provider35;

  public final N5.c provider38;

  public final N5.c provider37;

  public final N5.c provider40;

  public final N5.c provider41;

  public final N5.c provider39;

  public final N5.c provider43;

  public final N5.c provider42;

  public final N5.c provider44;

  public final N5.c provider45;

  public final N5.c provider47;

  public final N5.c provider48;

  public final N5.c provider46;

  public final N5.c provider49;

  public final N5.c provider50;

  public final N5.c provider53;

  public final N5.c provider52;

  public final N5.c provider51;

  public final N5.c provider55;

  public final N5.c provider54;

  public final N5.c provider56;

  public final N5.c provider60;

  public final N5.c provider59;

  public final N5.c provider61;

  public final N5.c provider58;

  public final N5.c provider57;

  public final N5.c provider62;

  public final N5.c provider65;

  public final N5.c provider64;

  public final N5.c provider63;

  public final N5.c provider67;

  public final N5.c provider66;

  public final N5.c provider70;

  public final N5.c provider69;

  public final N5.c provider68;

  public final N5.c provider71;

  public final N5.c provider72;

  public final N5.c provider73;

  /**
   * this is handed to each provider before the constructor returns, and any field assigned later
   * is still null if read during construction. contextModule and dependencies are set first, so
   * they are the only fields already assigned when the first provider is made.
   */
  public SingletonComponent( G3.i contextModule, Dependencies dependencies) {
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
    this.provider26 = N5.a_2.a(new SwitchingProvider(this, 26));
    this.provider24 = N5.a_2.a(new SwitchingProvider(this, 24));
    this.provider30 = N5.a_2.a(new SwitchingProvider(this, 30));
    this.provider31 = N5.a_2.a(new SwitchingProvider(this, 31));
    this.provider29 = N5.a_2.a(new SwitchingProvider(this, 29));
    this.provider28 = N5.a_2.a(new SwitchingProvider(this, 28));
    this.provider27 = N5.a_2.a(new SwitchingProvider(this, 27));
    this.provider34 = N5.a_2.a(new SwitchingProvider(this, 34));
    this.provider33 = N5.a_2.a(new SwitchingProvider(this, 33));
    this.provider32 = N5.a_2.a(new SwitchingProvider(this, 32));
    this.provider36 = N5.a_2.a(new SwitchingProvider(this, 36));
    this.provider35 = N5.a_2.a(new SwitchingProvider(this, 35));
    this.provider38 = N5.a_2.a(new SwitchingProvider(this, 38));
    this.provider37 = N5.a_2.a(new SwitchingProvider(this, 37));
    this.provider40 = N5.a_2.a(new SwitchingProvider(this, 40));
    this.provider41 = N5.a_2.a(new SwitchingProvider(this, 41));
    this.provider39 = N5.a_2.a(new SwitchingProvider(this, 39));
    this.provider43 = N5.a_2.a(new SwitchingProvider(this, 43));
    this.provider42 = N5.a_2.a(new SwitchingProvider(this, 42));
    this.provider44 = N5.a_2.a(new SwitchingProvider(this, 44));
    this.provider45 = N5.a_2.a(new SwitchingProvider(this, 45));
    this.provider47 = N5.a_2.a(new SwitchingProvider(this, 47));
    this.provider48 = N5.a_2.a(new SwitchingProvider(this, 48));
    this.provider46 = N5.a_2.a(new SwitchingProvider(this, 46));
    this.provider49 = N5.a_2.a(new SwitchingProvider(this, 49));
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
    this.provider66 = N5.a_2.a(new SwitchingProvider(this, 66));
    this.provider70 = j_2.f(this, 70);
    this.provider69 = j_2.f(this, 69);
    this.provider68 = j_2.f(this, 68);
    this.provider71 = j_2.f(this, 71);
    this.provider72 = j_2.f(this, 72);
    this.provider73 = j_2.f(this, 73);
  }

}
