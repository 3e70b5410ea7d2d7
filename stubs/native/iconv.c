/* Stand-in for libiconv.so, which AnyShareLiveApplication loads but never calls: an empty library. */
