package com.zalvora.dailyearning;

/* The primary dashboard: MainActivity's screen, which hands over to it after the start. */
public class Home extends MainActivity {
}
