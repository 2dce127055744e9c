/*
 * Joins Named and c_2 under one type parameter and adds no members.
 */
package common

import ni.c_2

interface Labeled<R> : Named<R>, c_2<R>
